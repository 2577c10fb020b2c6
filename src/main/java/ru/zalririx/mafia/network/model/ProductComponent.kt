/*
 * Holds one component of a product as parsed from JSON, keyed by the annotated field names, and
 * made parcelable so it can be passed between Android components. The no-argument copy builds a
 * new instance with fresh Param objects and a copied cart product, while the Type instance is
 * shared.
 */
package ru.zalririx.mafia.network.model

import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProductComponent(
    @SerializedName("product_id") var productId: Long,
    @SerializedName("position") var position: Int,
    @SerializedName("important") var important: Boolean,
    @SerializedName("type") var type: Type?,
    @SerializedName("params") var params: MutableList<Param>?,
    var productForCart: Product?
): Parcelable {

    /**
     * Passing every field explicitly calls the data-class copy rather than this method. The params
     * list is rebuilt from per-element copies, so editing the copy's list or its Param objects
     * leaves the original untouched.
     */
    fun copy(): ProductComponent {
        val productCopy = this.copy(
            productId,
            position,
            important,
            type,
            params?.map { param -> param.copy() }?.toMutableList(),
            productForCart?.copy()
        )
        return productCopy
    }

    /**
     * This is not a data class, so copy() above reuses the same Type object in both instances.
     */
    @Parcelize
    class Type(
        @SerializedName("name") var name: String,
        @SerializedName("min_toppings") var minToppings: Int,
        @SerializedName("max_toppings") var maxToppings: Int,
        @SerializedName("is_free") var isFree: Boolean
    ): Parcelable

    @Parcelize
    data class Param(
        var name: String,
        var value: String
    ): Parcelable  {

        /**
         * Calls the generated two-argument copy, giving a new Param with the same name and value
         * strings.
         */
        fun copy(): Param {
            val paramCopy = this.copy(
                name,
                value
            )
            return paramCopy
        }
    }

    /**
     * This returns false when type is null, because TextUtils.equals treats null as unequal to a
     * non-null string.
     */
    fun isWokBase(): Boolean {
        return TextUtils.equals(type?.name, WOK_BASE_NAME)
    }

    companion object {
        private const val WOK_BASE_NAME = "wok_base"
    }
}
