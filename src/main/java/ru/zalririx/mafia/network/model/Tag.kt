/*
 * Holds a tag id and title parsed from JSON by Gson. It is parcelled as an int followed by a
 * nullable string, the order createFromParcel reads back.
 */
package ru.zalririx.mafia.network.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Tag(@SerializedName("tag_id") var tagId: Int = 0, @SerializedName("title") var title: String? = null) :
    Parcelable {

    companion object CREATOR : Parcelable.Creator<Tag> {
        override fun createFromParcel(parcel: Parcel): Tag {
            return Tag(parcel.readInt(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Tag?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(destination: Parcel, flags: Int) {
        destination.writeInt(tagId)
        destination.writeString(title)
    }

    /**
     * Builds a separate Tag with the same id and title, so changing the copy's var fields leaves
     * the original unchanged.
     */
    fun copy(): Tag {
        return Tag(tagId, title)
    }
}
