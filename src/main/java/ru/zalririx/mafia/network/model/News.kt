/*
 * Holds one news item's four strings and passes it between Android components as a Parcelable.
 * writeToParcel writes title, image, date and description in that order. The Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package ru.zalririx.mafia.network.model

import android.os.Parcel
import android.os.Parcelable

class News(val title: String,
           val image: String,
           val date: String,
           val description: String) : Parcelable {

    /**
     * Each readString result is asserted non-null, so a parcel holding a null string throws here
     * and no News is built.
     */
    constructor(source: Parcel) : this(title = source.readString()!!,
        image = source.readString()!!,
        date = source.readString()!!,
        description = source.readString()!!)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.title)
        dest.writeString(this.image)
        dest.writeString(this.date)
        dest.writeString(this.description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * Builds a new empty list on every read.
         */
        val mock: List<News>
            get() = emptyList()

        @JvmField
        val CREATOR: Parcelable.Creator<News> = object : Parcelable.Creator<News> {
            override fun createFromParcel(source: Parcel): News = News(source)
            override fun newArray(size: Int): Array<News?> = arrayOfNulls(size)
        }
    }
}
