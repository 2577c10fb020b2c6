/*
 * A shopping-cart processing error with no data, kept as a single shared instance. Parceling
 * writes one int marker. The Creator reads it and returns that instance, keeping reader and writer
 * in step.
 */
package ru.zalririx.mafia.network.base

import android.os.Parcel
import android.os.Parcelable

object OrderPhonePayCodeInvalid : ShoppingCartProcessError(), Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) { out.writeInt(1) }
    override fun describeContents(): Int { return 0 }

    class Creator : Parcelable.Creator<OrderPhonePayCodeInvalid> {
        /**
         * The marker's value is not checked; it is only consumed.
         */
        override fun createFromParcel(parcel: Parcel): OrderPhonePayCodeInvalid { parcel.readInt(); return OrderPhonePayCodeInvalid }
        override fun newArray(size: Int): Array<OrderPhonePayCodeInvalid?> { return arrayOfNulls(size) }
    }

    @JvmField val CREATOR: Parcelable.Creator<OrderPhonePayCodeInvalid> = Creator()
}
