/*
 * Sends a promo code to be checked, or re-checked, with null meaning none.
 */
package ru.zalririx.mafia.ui

interface PromoCodeRequester {
    fun checkPromoCode(code: String)
    fun revalidatePromoCode(code: String?)
}
