/*
 * Receiver for a parsed Deeplink; implementers act on the given variant.
 */
package ru.zalririx.mafia.deeplinks

interface DeeplinkHandler {
    fun handleDeeplink(dl: Deeplink)
}
