/*
 * Promo-code outcome for status client_required; the checker keeps the code for rechecking.
 */
package ru.zalririx.mafia.di.shoppingcart.model

data class NotAuthorized(override val message: String?, override val remark: String?) : PromoCodeState(message, remark)
