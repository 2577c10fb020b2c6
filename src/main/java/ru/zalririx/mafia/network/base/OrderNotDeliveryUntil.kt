/*
 * A shopping-cart processing error that carries minDate. It crosses a Parcel as one serialized
 * Date value, and the Creator rebuilds the error from that value.
 */
package ru.zalririx.mafia.network.base

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class OrderNotDeliveryUntil(val minDate: Date) : ShoppingCartProcessError(), Parcelable {

    /**
     * The Parcel holds only this one serialized value. The Creator's read must match it exactly.
     */
    override fun writeToParcel(out: Parcel, flags: Int) { out.writeSerializable(minDate) }
    override fun describeContents(): Int { return 0 }

    class Creator : Parcelable.Creator<OrderNotDeliveryUntil> {
        /**
         * The cast restores the Date type that writeSerializable lost when it wrote the value.
         */
        override fun createFromParcel(parcel: Parcel): OrderNotDeliveryUntil { return OrderNotDeliveryUntil(parcel.readSerializable() as Date) }
        override fun newArray(size: Int): Array<OrderNotDeliveryUntil?> { return arrayOfNulls(size) }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<OrderNotDeliveryUntil> = Creator()
    }
}
