/*
 * Holds a product type's name, its minimum and maximum topping counts, and its visibility, as
 * filled by Gson, and parcels them. Each nullable field is written as a 0/1 presence flag followed
 * by its value. The private constructor reads them back in the same order.
 */
package ru.zalririx.mafia.network.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

public class ProductType(
        @SerializedName("name")
        val name: String?,
        @SerializedName("min_toppings")
        var minToppings: Int? = null,
        @SerializedName("max_toppings")
        var maxToppings: Int? = null,
        @SerializedName("visible")
        var visible: Boolean? = null) : Parcelable {

    /**
     * The reading order must match writeToParcel: name, then a flag and value for minToppings,
     * maxToppings and visible. For visible, the stored int becomes true when it is non-zero.
     */
    private constructor(source: Parcel) : this(
            source.readString(),
            if (source.readInt() == 0) null else source.readInt(),
            if (source.readInt() == 0) null else source.readInt(),
            if (source.readInt() == 0) null else source.readInt() != 0
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.name)
        if (minToppings == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(minToppings!!)
        }
        if (maxToppings == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(maxToppings!!)
        }
        if (visible == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            // Visibility is stored as 1 or 0 after its presence flag, so a null value remains
            // distinct from false.
            dest.writeInt(if (visible!!) 1 else 0)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductType> = object : Parcelable.Creator<ProductType> {
            override fun createFromParcel(source: Parcel): ProductType = ProductType(source)
            override fun newArray(size: Int): Array<ProductType?> = arrayOfNulls(size)
        }
    }
}
