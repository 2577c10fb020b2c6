/*
 * A shopping-cart processing error with no fields, shared as a single object. It travels through a
 * Parcel as one int marker, which the Creator reads before returning the existing instance.
 */
package ru.zalririx.mafia.network.base

import android.os.Parcel
import android.os.Parcelable

object OrderPaymentOrderNotFound : ShoppingCartProcessError(), Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) { out.writeInt(1) }
    override fun describeContents(): Int { return 0 }

    class Creator : Parcelable.Creator<OrderPaymentOrderNotFound> {
        /**
         * The marker value is read and dropped only to advance past it.
         */
        override fun createFromParcel(parcel: Parcel): OrderPaymentOrderNotFound { parcel.readInt(); return OrderPaymentOrderNotFound }
        override fun newArray(size: Int): Array<OrderPaymentOrderNotFound?> { return arrayOfNulls(size) }
    }

    @JvmField val CREATOR: Parcelable.Creator<OrderPaymentOrderNotFound> = Creator()
}
