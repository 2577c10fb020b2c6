/*
 * Promo-code outcome for statuses active or not_used; the checker then applies the code.
 */
package ru.zalririx.mafia.di.shoppingcart.model

data class Ok(override val message: String?, override val remark: String?) : PromoCodeState(message, remark)
