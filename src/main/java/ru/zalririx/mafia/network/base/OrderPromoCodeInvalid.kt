/*
 * A shopping-cart processing error with no fields, held as one object. Its Parcel form is one int
 * marker, which the Creator consumes before returning the same instance.
 */
package ru.zalririx.mafia.network.base

import android.os.Parcel
import android.os.Parcelable

object OrderPromoCodeInvalid : ShoppingCartProcessError(), Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) { out.writeInt(1) }
    override fun describeContents(): Int { return 0 }

    class Creator : Parcelable.Creator<OrderPromoCodeInvalid> {
        /**
         * Reading the marker keeps later parcel reads aligned.
         */
        override fun createFromParcel(parcel: Parcel): OrderPromoCodeInvalid { parcel.readInt(); return OrderPromoCodeInvalid }
        override fun newArray(size: Int): Array<OrderPromoCodeInvalid?> { return arrayOfNulls(size) }
    }

    @JvmField val CREATOR: Parcelable.Creator<OrderPromoCodeInvalid> = Creator()
}
