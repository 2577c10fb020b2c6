/*
 * A shopping-cart processing error carrying an optional list of stopped product ids. writeToParcel
 * encodes the list and the Creator decodes it from the Parcel, both following the same flag, count
 * and ids order.
 */
package ru.zalririx.mafia.network.base

import android.os.Parcel
import android.os.Parcelable

data class OrderPickupNotAvailable(val stoppedProducts: List<Long>?) : ShoppingCartProcessError(), Parcelable {

    /**
     * A null list writes the flag 0 alone. Otherwise the output is 1, the size, then the ids:
     * listOf(3L) gives 1, 1, 3.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (stoppedProducts == null) { out.writeInt(0) }
        else {
            out.writeInt(1)
            out.writeInt(stoppedProducts.count())
            for (i in stoppedProducts) { out.writeLong(i) }
        }
    }
    override fun describeContents(): Int { return 0 }

    class Creator : Parcelable.Creator<OrderPickupNotAvailable> {
        override fun createFromParcel(parcel: Parcel): OrderPickupNotAvailable {
            // Any nonzero flag leads to reading a count, so an empty list survives the round trip
            // as empty rather than becoming null.
            return if (parcel.readInt() == 0) OrderPickupNotAvailable(null)
            else {
                val count = parcel.readInt()
                // Sizing the ArrayList by count avoids regrowing it while the ids are added.
                val arr: ArrayList<Long> = ArrayList(count)
                for (i in 0 until count) { arr.add(parcel.readLong()) }
                OrderPickupNotAvailable(arr)
            }
        }
        override fun newArray(size: Int): Array<OrderPickupNotAvailable?> { return arrayOfNulls(size) }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<OrderPickupNotAvailable> = Creator()
    }
}
