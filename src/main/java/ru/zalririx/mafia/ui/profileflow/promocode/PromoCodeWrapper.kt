/*
 * Pairs a user promo code with a mutable applied flag.
 */
package ru.zalririx.mafia.ui.profileflow.promocode

import ru.zalririx.mafia.network.model.UserBonuses

data class PromoCodeWrapper(
    val promoCode: UserBonuses.PromoCode,
    var applied: Boolean
)
