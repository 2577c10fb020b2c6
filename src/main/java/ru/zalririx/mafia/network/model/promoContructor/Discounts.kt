/*
 * Gson model for a discounts response: raw recommendation JSON objects plus the actions array
 * mapped to SpecialOffer, both nullable.
 */
package ru.zalririx.mafia.network.model.promoContructor

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

class Discounts(
    @SerializedName("recommendations")
    val recommendations: List<JSONObject>? = null,
    @SerializedName("actions")
    val userRules: List<SpecialOffer>? = null
)
