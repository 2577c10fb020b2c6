/*
 * Holds a composition item with an id and a title, read by Gson and parcelled as a long followed
 * by a string in that fixed order. The wok checks classify the item by substrings in its title.
 */
package ru.zalririx.mafia.network.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Composition(
    @SerializedName("composition_id")
    var compositionId: Long = 0L,
    var title: String? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()
    )

    /**
     * Builds a new instance with the same id and title.
     */
    fun copy() = Composition(compositionId, title)

    /**
     * This is a case-sensitive test for the Russian word for noodles, and a null title gives
     * false.
     */
    fun isWokBase() = title?.contains("лапша") ?: false

    /**
     * Same check using the Russian word for sauce.
     */
    fun isWokSauce() = title?.contains("соус") ?: false

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(compositionId)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Composition) return false

        if (compositionId != other.compositionId) return false
        if (title != other.title) return false

        return true
    }

    override fun hashCode(): Int {
        var result = compositionId.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        return result
    }

    companion object CREATOR : Parcelable.Creator<Composition> {
        override fun createFromParcel(parcel: Parcel): Composition {
            return Composition(parcel)
        }

        override fun newArray(size: Int): Array<Composition?> {
            return arrayOfNulls(size)
        }
    }
}
