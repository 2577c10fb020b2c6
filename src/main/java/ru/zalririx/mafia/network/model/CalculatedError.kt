/*
 * Wraps the nullable list of ids that Gson reads from "errors", and parcels it as an int flag (0
 * for null, 1 for present), then the count, then each id as a long. createFromParcel reads the
 * same layout back, so the two sides must change together.
 */
package ru.zalririx.mafia.network.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CalculatedError(
    @SerializedName("errors")
    val productsNotFound: List<Long>? = null
) : Parcelable {

    /**
     * Example: the list [5, 7] writes 1, 2, 5, 7, while a null list writes only 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (productsNotFound == null) {
            parcel.writeInt(0)
        } else {
            // An empty list writes 1, 0 and comes back as an empty list, so null and empty stay
            // distinct after a round trip.
            parcel.writeInt(1)
            parcel.writeInt(productsNotFound.size)

            for (productId in productsNotFound)
                parcel.writeLong(productId)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CalculatedError) return false

        if (productsNotFound != other.productsNotFound) return false

        return true
    }

    override fun hashCode(): Int {
        // A null list hashes to 0, which matches equals treating two null lists as equal.
        return productsNotFound?.hashCode() ?: 0
    }


    companion object CREATOR : Parcelable.Creator<CalculatedError> {
        override fun createFromParcel(parcel: Parcel): CalculatedError {
            // A leading 0 marks a null list
            if (parcel.readInt() == 0) return CalculatedError()
            // The count is read only after the presence flag, in the same order writeToParcel
            // wrote them.
            val productsCount = parcel.readInt()
            val products = ArrayList<Long>(productsCount)

            for (i in 0 until productsCount) {
                products.add(parcel.readLong())
            }

            return CalculatedError(products)
        }

        override fun newArray(size: Int): Array<CalculatedError?> {
            return arrayOfNulls(size)
        }
    }
}
