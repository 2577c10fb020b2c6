/*
 * Holds the social network links that Gson reads from JSON, with one optional SocialVariants per
 * network stored under that network's key from SocialLinksConstants. getMap gathers only the
 * networks that are present into a map keyed by those same strings, so callers can loop over the
 * networks without naming each field.
 */
package ru.zalririx.mafia.network.model

import com.google.gson.annotations.SerializedName
import ru.zalririx.mafia.network.model.SocialLinksConstants.fbTextId
import ru.zalririx.mafia.network.model.SocialLinksConstants.gPlusTextId
import ru.zalririx.mafia.network.model.SocialLinksConstants.instTextId
import ru.zalririx.mafia.network.model.SocialLinksConstants.okTextId
import ru.zalririx.mafia.network.model.SocialLinksConstants.tgTextId
import ru.zalririx.mafia.network.model.SocialLinksConstants.vkTextId

/**
 * Every field defaults to null, so a network missing from the JSON stays null and getMap leaves it
 * out; the map keeps the order tg, ok, vk, fb, in, g+.
 */
data class SocialLinks(
    @SerializedName(tgTextId) val tg: SocialVariants? = null,
    @SerializedName(okTextId) val ok: SocialVariants? = null,
    @SerializedName(vkTextId) val vk: SocialVariants? = null,
    @SerializedName(fbTextId) val fb: SocialVariants? = null,
    @SerializedName(instTextId) val inst: SocialVariants? = null,
    @SerializedName(gPlusTextId) val gPlus: SocialVariants? = null
) {
    // Only the networks that have a link, keyed by their text id
    fun getMap(): Map<String, SocialVariants> =
        mapOf(
            tgTextId to tg,
            okTextId to ok,
            vkTextId to vk,
            fbTextId to fb,
            instTextId to inst,
            gPlusTextId to gPlus
        ).filter { it.value != null } as Map<String, SocialVariants>

    /**
     * One network's entry, with all values kept as nullable strings; the JSON key "image" fills
     * imageUrl.
     */
    data class SocialVariants(
        val order: String? = null,
        val url: String? = null,
        @SerializedName("image") val imageUrl: String? = null
    )
}
