/*
 * Listener that PromoCodeChecker notifies, through a weak reference, after clearing or checking a
 * code.
 */
package ru.zalririx.mafia.di.shoppingcart.model

interface OnPromoCodeChecked {
    fun onPromoCodeCleared()
    fun onPromoCodeChecked(showDialog: Boolean, promoCodeCheckResult: PromoCodeCheckResult?)
}
