/*
 * Holds a country id and name that are parcelled as a long, then a string. Sorting uses only the
 * id, while equality compares both id and name. So two countries with the same id but different
 * names compare as 0 and yet are not equal.
 */
package ru.zalririx.mafia.network.model

import android.os.Parcel
import android.os.Parcelable

data class Country(
    var id: Long,
    var name: String?
) : Comparable<Country>, Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()
    )

    override fun compareTo(other: Country) = id.compareTo(other.id)

    /**
     * Always false here; no state backs it.
     */
    val isSelected: Boolean
        get() = false

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Country) return false

        if (id != other.id) return false
        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        return result
    }

    companion object CREATOR : Parcelable.Creator<Country> {
        override fun createFromParcel(parcel: Parcel): Country {
            return Country(parcel)
        }

        override fun newArray(size: Int): Array<Country?> {
            return arrayOfNulls(size)
        }
    }
}
