/*
 * A promo code outcome for the UI: either cleared, or a check result with a dialog flag.
 */
package ru.zalririx.mafia.di.shoppingcart.model

sealed class UiPromoCodeResult {
    object Cleared : UiPromoCodeResult()

    data class PromoResult(
        val showDialog: Boolean,
        val checkResult: PromoCodeCheckResult?
    ) : UiPromoCodeResult()
}
