/*
 * A stateless shopping-cart processing error. writeToParcel stores one int marker. The Creator
 * reads the marker back and returns the one shared instance instead of building a new object.
 */
package ru.zalririx.mafia.network.base

import android.os.Parcel
import android.os.Parcelable

object OrderPaymentTransactionExist : ShoppingCartProcessError(), Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) { out.writeInt(1) }
    override fun describeContents(): Int { return 0 }

    class Creator : Parcelable.Creator<OrderPaymentTransactionExist> {
        /**
         * Skipping this read would shift every later value read from the same parcel.
         */
        override fun createFromParcel(parcel: Parcel): OrderPaymentTransactionExist { parcel.readInt(); return OrderPaymentTransactionExist }
        override fun newArray(size: Int): Array<OrderPaymentTransactionExist?> { return arrayOfNulls(size) }
    }

    @JvmField val CREATOR: Parcelable.Creator<OrderPaymentTransactionExist> = Creator()
}
