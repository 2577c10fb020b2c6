/*
 * Parcelable cart error naming products that need a promo code.
 */
package ru.zalririx.mafia.network.base

import kotlinx.parcelize.Parcelize

@Parcelize
data class OrderNeedPromoCode(val promoCodeProducts: List<Long>?) : ShoppingCartProcessError()
