/*
 * Holds a payment URL and order hash, and failed() sets both to null.
 */
package ru.zalririx.mafia.network.domain

data class OnlinePaymentData(
    val url: String?,
    val orderHash: String?
) {
    companion object {
        fun failed() = OnlinePaymentData(null, null)
    }
}
