/*
 * Gson model for one entry of the actions array: id, title, link, an optional Action and a
 * giftMultiply count that stays mutable after parsing.
 */
package ru.zalririx.mafia.network.model.promoContructor

import com.google.gson.annotations.SerializedName

data class SpecialOffer(
    @SerializedName("id")
    val id: Long,
    @SerializedName("title")
    val title: String?,
    @SerializedName("link")
    val link: String?,
    @SerializedName("gift_multiply")
    var giftMultiply: Int,
    @SerializedName("action")
    val action: Action?
)
