/*
 * Pairs a promo code with its parsed state and the nominal from the order's bonuses.
 */
package ru.zalririx.mafia.di.shoppingcart.model

data class PromoCodeCheckResult(val code: String, val state: PromoCodeState, val nominal: Int)
