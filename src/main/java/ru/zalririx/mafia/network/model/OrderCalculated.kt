/*
 * Describes the server's calculated order as Gson-mapped classes, with each Kotlin property read
 * from the JSON key in its @SerializedName. The order holds its line items, the promo code and
 * phone bonus results, the total, the delivery flag, the special offers and the recommendations.
 * Each ProductCalculated can nest topping items under "child". Its getters add those toppings'
 * prices to the item's own price.
 */
package ru.zalririx.mafia.network.model

import com.google.gson.annotations.SerializedName
import ru.zalririx.mafia.network.model.promoContructor.SpecialOffer

data class OrderCalculated(
    @SerializedName("max_cutlery")
    val maxCutlery: Int?,
    @SerializedName("items")
    val items: List<ProductCalculated>,
    @SerializedName("promo_code")
    val promoCode: String?,
    @SerializedName("promo_code_bonuses")
    val promoCodeBonuses: PromoCodeBonuses?,
    @SerializedName("bonus_phone")
    val bonusPhone: String?,
    @SerializedName("phone_bonuses")
    val phoneBonuses: PhoneBonuses,
    @SerializedName("total")
    val total: Float,
    @SerializedName("promo_applied")
    val promoApplied: Boolean,
    @SerializedName("allow_for_delivery")
    val allowForDelivery: Boolean,
    @SerializedName("actions")
    val specialOffers: List<SpecialOffer>,
    @SerializedName("recommendations")
    val recommendations: List<Recommendation>
) {

    class PromoCodeBonuses(
        @SerializedName("promo_code")
        val promoCode: String,
        @SerializedName("status")
        val status: String,
        @SerializedName("nominal")
        val nominal: Int,
        @SerializedName("message")
        val message: String?,
        @SerializedName("remark")
        val remark: String?
    )

    class PhoneBonuses(
        @SerializedName("discount")
        val discount: Int,
        @SerializedName("products")
        val personalGifts: List<UserBonuses.ProductGiftApi>
    )

    class ProductCalculated(
        @SerializedName("product_id")
        val productId: Long,
        @SerializedName("qty")
        val qty: Int,
        @SerializedName("title")
        val title: String,
        @SerializedName("price")
        val price: Float,
        @SerializedName("price_orig")
        val priceOrig: Float,
        @SerializedName("price_old")
        val priceOld: Float,
        @SerializedName("is_action")
        val isAction: Boolean,
        @SerializedName("is_delivery")
        val isDelivery: Boolean,
        @SerializedName("menu_id")
        val menuId: Long,
        @SerializedName("gift")
        val gift: Boolean,
        @SerializedName("promo_product")
        val promoProduct: Boolean,
        @SerializedName("product_month")
        val productMonth: Boolean,
        @SerializedName("spec_action")
        val specAction: Boolean,
        @SerializedName("discount_rule_id")
        val discountRuleId: Long?,
        @SerializedName("child")
        val productToppings: List<ProductCalculated>?
    ) {
        // Each topping counts its price times its own qty, and an empty list sums to 0.
        private fun fullToppingsPrice(toppings: List<ProductCalculated>): Float = toppings.fold(0f) { sum, it -> sum + it.price * it.qty }

        private fun oldFullToppingPrice(toppings: List<ProductCalculated>): Float = toppings.fold(0f) { sum, it -> sum + it.priceOld * it.qty }

        // Recomputed on every read, and the item's own qty is not applied. For example, price 300
        // with toppings (50, qty 2) and (20, qty 1) gives 300 + 100 + 20 = 420.
        val fullPrice: Float get() {
            return if (productToppings.isNullOrEmpty()) {
                price
            } else {
                price + fullToppingsPrice(productToppings)
            }
        }

        // Uses the same rule as fullPrice, built from priceOld instead of price.
        fun getOldFullPrice(): Float {
            return if (productToppings.isNullOrEmpty()) {
                priceOld
            } else {
                priceOld + oldFullToppingPrice(productToppings)
            }
        }

        // A null list yields an empty map. If two toppings share a productId, the later one's qty
        // overwrites the earlier.
        val toppingsIdsWithCount: Map<Long, Int> get() = productToppings?.associate { it.productId to it.qty } ?: emptyMap()
    }

    class Recommendation(
        val id: Long,
        val title: String,
        val link: String
    )
}
