/*
 * Gson model reading gift_select as a list of ProductInAction lists.
 */
package ru.zalririx.mafia.network.model.promoContructor

import com.google.gson.annotations.SerializedName

data class Action(
    @SerializedName("gift_select")
    val giftSelect: List<List<ProductInAction>>
)
