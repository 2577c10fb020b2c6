/*
 * Models one order line item that Gson fills from JSON and that can be passed between Android
 * components as a Parcelable. Its toppings are nested ProductInOrder objects in toppingsList, so
 * writing and reading recurse into them. writeToParcel and the private Parcel constructor must
 * keep the same field order. Nullable values are preceded by a 0/1 presence flag, and lists are
 * preceded by their size. buildToppingsString and priceWithToppings both read toppingsList, one to
 * build a display label and the other to total the price.
 */
package ru.zalririx.mafia.network.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.Locale

import ru.zalririx.mafia.R
import ru.zalririx.mafia.util.AppUtils

public data class ProductInOrder
        (
        @SerializedName("id")
         var idAsParent: Long,
        @SerializedName("product_id")
         var productId: Long,
        @SerializedName("title")
         var title: String?,
        @SerializedName("parent_id")
         var parentId: Long,
        @SerializedName("price")
         var priceInOrder: Float?,
        @SerializedName("qty")
         var qty: Int,
        @SerializedName("price_orig")
         var priceOrig: String?,
        @SerializedName("is_gift")
         var isGift: Boolean,
        @SerializedName("images")
         var images: MutableList<Image>?,
        var orderHash: String?,
        var toppings: ArrayList<Long>?,
        var toppingsCount: ArrayList<Int>?,
        var toppingsList: ArrayList<ProductInOrder>?) : Parcelable {

    // Reads fields in exactly the order writeToParcel writes them, relying on Kotlin evaluating
    // constructor arguments left to right. Each nullable field first consumes its 0/1 flag and
    // only reads a value when the flag is non-zero.
    private constructor(source: Parcel) : this(
            source.readLong(),
            source.readLong(),
            source.readString(),
            source.readLong(),
            if (source.readInt() == 0) null else source.readFloat(),
            source.readInt(),
            source.readString(),
            source.readInt() != 0,
            if (0 == source.readInt()) null else ArrayList<Image>().apply {
                // The size read just before the loop tells repeat how many Image records to
                // decode, which matches the size that writeToParcel writes ahead of its elements.
                repeat(source.readInt()) { this.add(Image.CREATOR.createFromParcel(source)) }
            },
            source.readString(),
            if (0 == source.readInt()) null else ArrayList<Long>().apply {
                repeat(source.readInt()) { this.add(source.readLong()) }
            },
            if (0 == source.readInt())
                null
            else ArrayList<Int>().apply {
                repeat(source.readInt()) { this.add(source.readInt()) }
            },
            if (0 == source.readInt())
                null
            else ArrayList<ProductInOrder>().apply {
                // Recurses into the nested toppings, so each topping's own fields and lists are
                // read in the same layout as the parent's.
                repeat(source.readInt()) { this.add(ProductInOrder.CREATOR.createFromParcel(source)) }
            }
    )

    fun hasToppings(): Boolean {
        return AppUtils.notEmpty(toppingsList)
    }

    // Returns an empty string unless AppUtils.notEmpty accepts toppingsList. Otherwise it returns
    // the with_toppings text, a space, then each topping formatted with its title and qty. For
    // example, cheese qty 2 and bacon qty 1 become the prefix, format(cheese, 2), ", ",
    // format(bacon, 1).
    fun buildToppingsString(context: Context): String {
        var separator: String = ""
        if (AppUtils.notEmpty(toppingsList)) {
            val defaultFormat = context.getString(R.string.with_toppings_formatter)

            val stringBuilder = StringBuilder()
            stringBuilder.append(context.getString(R.string.with_toppings))
            stringBuilder.append(" ")
            for (product in toppingsList!!) {
                stringBuilder.append(separator)
                stringBuilder.append(String.format(Locale.getDefault(), defaultFormat, product.title, product.qty))
                // The separator is assigned only after the first item, so the list never starts
                // with a leading comma.
                separator = ", "
            }

            return stringBuilder.toString()
        }
        return ""
    }

    // Adds each topping's priceInOrder multiplied by its qty to the base price. For example, a
    // base of 300 with toppings 50×2 and 30×1 gives 430. A topping with qty 0 or a null price is
    // skipped. A null base price stays null whatever the toppings are.
    val priceWithToppings: Float? get() {
        var resultPrice: Float? = priceInOrder
        if (AppUtils.notEmpty(toppingsList)) {
            for (topping in toppingsList!!) {
                if ((topping.qty != 0) && (topping.priceInOrder != null) && (resultPrice != null)) {
                    resultPrice = resultPrice + (topping.priceInOrder!! * topping.qty)
                }
            }
        }
        return resultPrice
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(idAsParent)
        dest.writeLong(productId)
        dest.writeString(title)
        dest.writeLong(parentId)
        // The presence flag lets the reader tell a null price apart from a written float.
        if (priceInOrder == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeFloat(priceInOrder!!)
        }
        dest.writeInt(qty)
        dest.writeString(priceOrig)
        // The boolean is stored as an int, and the constructor treats any non-zero value as true.
        dest.writeInt((if (isGift) 1 else 0))
        if (images == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(images!!.size)
            for (image in images!!) {
                image.writeToParcel(dest, flags)
            }
        }
        dest.writeString(orderHash)
        if (toppings == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(toppings!!.size)
            for (item in toppings!!) {
                dest.writeLong(item)
            }
        }
        if (toppingsCount == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(toppingsCount!!.size)
            for (item in toppingsCount!!) {
                dest.writeInt(item)
            }
        }
        if (toppingsList == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(toppingsList!!.size)
            for (topping in toppingsList!!) {
                // Writes each topping in full, including its own nested lists, so the reader can
                // rebuild the whole tree.
                topping.writeToParcel(dest, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductInOrder> = object : Parcelable.Creator<ProductInOrder> {
            override fun createFromParcel(source: Parcel): ProductInOrder {
                return ProductInOrder(source)
            }

            override fun newArray(size: Int): Array<ProductInOrder?> {
                return arrayOfNulls(size)
            }
        }
    }
}
