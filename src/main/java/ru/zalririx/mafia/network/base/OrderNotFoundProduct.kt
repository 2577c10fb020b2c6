/*
 * A shopping-cart processing error with an optional list of stopped product ids. writeToParcel
 * flattens the list into a Parcel and the Creator rebuilds it, reading fields in the order they
 * were written.
 */
package ru.zalririx.mafia.network.base

import android.os.Parcel
import android.os.Parcelable

data class OrderNotFoundProduct(val stoppedProducts: List<Long>?) : ShoppingCartProcessError(), Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The layout is a presence flag, then the count, then each id as a long. For listOf(5L,
        // 7L) the values written are 1, 2, 5, 7. A null list writes only 0.
        if (stoppedProducts == null) { out.writeInt(0) }
        else {
            out.writeInt(1)
            out.writeInt(stoppedProducts.count())
            for (i in stoppedProducts) { out.writeLong(i) }
        }
    }
    override fun describeContents(): Int { return 0 }

    class Creator : Parcelable.Creator<OrderNotFoundProduct> {
        override fun createFromParcel(parcel: Parcel): OrderNotFoundProduct {
            // Any flag other than 0 means a list follows. An empty list (flag 1, count 0)
            // therefore comes back as an empty list, not null.
            return if (parcel.readInt() == 0) OrderNotFoundProduct(null)
            else {
                val count = parcel.readInt()
                val arr: ArrayList<Long> = ArrayList(count)
                for (i in 0 until count) { arr.add(parcel.readLong()) }
                OrderNotFoundProduct(arr)
            }
        }
        override fun newArray(size: Int): Array<OrderNotFoundProduct?> { return arrayOfNulls(size) }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<OrderNotFoundProduct> = Creator()
    }
}
