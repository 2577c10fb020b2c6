/*
 * Promo-code outcome for any unrecognized status, keeping that raw status string.
 */
package ru.zalririx.mafia.di.shoppingcart.model

data class NotApplicable(val apiState: String, override val message: String?, override val remark: String?) : PromoCodeState(message, remark)
