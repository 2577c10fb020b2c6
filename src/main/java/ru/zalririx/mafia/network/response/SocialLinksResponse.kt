/*
 * Wraps a social-links reply; data can be read from outside but set only here, and socialLinks
 * returns its social entry or null.
 */
package ru.zalririx.mafia.network.response

import ru.zalririx.mafia.network.base.NetBaseResponse
import ru.zalririx.mafia.network.model.SocialLinks

class SocialLinksResponse : NetBaseResponse() {
    val socialLinks: SocialLinks?
        get() = data?.social

    var data: Data? = null
        private set

    class Data(val social: SocialLinks? = null)
}
