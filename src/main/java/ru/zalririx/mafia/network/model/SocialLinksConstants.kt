/*
 * Defines the JSON key strings for each social network, shared by the annotations and getMap.
 */
package ru.zalririx.mafia.network.model

object SocialLinksConstants {
    const val tgTextId = "tg"
    const val okTextId = "ok"
    const val vkTextId = "vk"
    const val fbTextId = "fb"
    const val instTextId = "in"
    const val gPlusTextId = "g+"
}
