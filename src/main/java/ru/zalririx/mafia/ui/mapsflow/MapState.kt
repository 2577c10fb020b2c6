/*
 * Two map modes that can travel inside Bundles and Parcels by constant name: writeToParcel writes
 * the name and CREATOR rebuilds the constant with valueOf, so renaming a constant breaks restoring
 * it from a Parcel.
 */
package ru.zalririx.mafia.ui.mapsflow

import android.os.Parcel
import android.os.Parcelable

enum class MapState : Parcelable {
    DELIVERY,
    SELF_CATERING;

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MapState> = object : Parcelable.Creator<MapState> {
            override fun createFromParcel(parcel: Parcel): MapState {
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<MapState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
