/*
 * A data-free shopping-cart processing error held as one instance. Writing it puts one int marker
 * into the Parcel. The Creator consumes that marker and returns the same instance, so later reads
 * stay aligned.
 */
package ru.zalririx.mafia.network.base

import android.os.Parcel
import android.os.Parcelable

object OrderNotFoundTopping : ShoppingCartProcessError(), Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) { out.writeInt(1) }
    override fun describeContents(): Int { return 0 }

    class Creator : Parcelable.Creator<OrderNotFoundTopping> {
        override fun createFromParcel(parcel: Parcel): OrderNotFoundTopping { parcel.readInt(); return OrderNotFoundTopping }
        override fun newArray(size: Int): Array<OrderNotFoundTopping?> { return arrayOfNulls(size) }
    }

    @JvmField val CREATOR: Parcelable.Creator<OrderNotFoundTopping> = Creator()
}
