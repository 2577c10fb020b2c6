/*
 * A data-free shopping-cart processing error held as a singleton. It passes through a Parcel as
 * one int marker. The Creator reads the marker and returns that same singleton.
 */
package ru.zalririx.mafia.network.base

import android.os.Parcel
import android.os.Parcelable

object OrderStoreNotWork : ShoppingCartProcessError(), Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) { out.writeInt(1) }
    override fun describeContents(): Int { return 0 }

    class Creator : Parcelable.Creator<OrderStoreNotWork> {
        /**
         * The marker value is discarded after being read.
         */
        override fun createFromParcel(parcel: Parcel): OrderStoreNotWork { parcel.readInt(); return OrderStoreNotWork }
        override fun newArray(size: Int): Array<OrderStoreNotWork?> { return arrayOfNulls(size) }
    }

    @JvmField val CREATOR: Parcelable.Creator<OrderStoreNotWork> = Creator()
}
