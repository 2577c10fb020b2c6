/*
 * Map screen modes that go into a Parcel as the constant's name and come back out through valueOf.
 */
package ru.zalririx.mafia.enums

import android.os.Parcel
import android.os.Parcelable

enum class MapState : Parcelable {

    SHOPS,
    DELIVERY,
    SELF_CATERING;

    companion object {

        /**
         * Only SELF_CATERING carries across, while DELIVERY, NA and null all give DELIVERY, so
         * SHOPS is never returned here.
         */
        fun convertFromOrderType(orderType: OrderType?): MapState =
            if (orderType == OrderType.SELF_CATERING) SELF_CATERING else DELIVERY

        @JvmField
        val CREATOR: Parcelable.Creator<MapState> = object : Parcelable.Creator<MapState> {

            // Expects the name written by writeToParcel, so a null string throws at !! and an
            // unknown name makes valueOf throw.
            override fun createFromParcel(parcel: Parcel): MapState = valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<MapState?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }
}
