/*
 * Lists the known social networks, each with a short text code; create maps a code back to its
 * constant and returns null for any unknown code.
 */
package ru.zalririx.mafia.util

enum class SocialNetwork(val textId: String,
                         val imgResId : Int) {

    VK("vk", -1),

    OK("ok", -1),

    TG("tg", -1),

    FB("fb", -1),

    INST("in", -1),

    G_PLUS("g+", -1);

    companion object {
        fun create(textId: String) : SocialNetwork? {
            return when(textId) {
                "vk" -> VK
                "ok" -> OK
                "tg" -> TG
                "fb" -> FB
                "in" -> INST
                "g+" -> G_PLUS
                else -> null
            }
        }
    }
}
