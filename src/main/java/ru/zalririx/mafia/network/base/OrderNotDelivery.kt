/*
 * A shopping-cart processing error with no data, kept as one shared instance. Its Parcel form is a
 * single int marker. The Creator reads that marker and hands back the same object.
 */
package ru.zalririx.mafia.network.base

import android.os.Parcel
import android.os.Parcelable

object OrderNotDelivery : ShoppingCartProcessError(), Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) { out.writeInt(1) }
    override fun describeContents(): Int { return 0 }

    class Creator : Parcelable.Creator<OrderNotDelivery> {
        /**
         * Reading the marker keeps the parcel position in step with what writeToParcel wrote.
         */
        override fun createFromParcel(parcel: Parcel): OrderNotDelivery { parcel.readInt(); return OrderNotDelivery }
        override fun newArray(size: Int): Array<OrderNotDelivery?> { return arrayOfNulls(size) }
    }

    @JvmField val CREATOR: Parcelable.Creator<OrderNotDelivery> = Creator()
}
