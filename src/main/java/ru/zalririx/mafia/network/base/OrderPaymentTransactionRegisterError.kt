/*
 * A shopping-cart processing error with no payload, represented by one shared object. Its Parcel
 * form is one int marker. Unparceling consumes that marker and yields the same singleton, so
 * identity checks against it still hold.
 */
package ru.zalririx.mafia.network.base

import android.os.Parcel
import android.os.Parcelable

object OrderPaymentTransactionRegisterError : ShoppingCartProcessError(), Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) { out.writeInt(1) }
    override fun describeContents(): Int { return 0 }

    class Creator : Parcelable.Creator<OrderPaymentTransactionRegisterError> {
        /**
         * The int is read only to move past the marker written by writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): OrderPaymentTransactionRegisterError { parcel.readInt(); return OrderPaymentTransactionRegisterError }
        override fun newArray(size: Int): Array<OrderPaymentTransactionRegisterError?> { return arrayOfNulls(size) }
    }

    @JvmField val CREATOR: Parcelable.Creator<OrderPaymentTransactionRegisterError> = Creator()
}
