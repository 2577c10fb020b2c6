/*
 * Parcelable cart error carrying the minimum sum the order must reach.
 */
package ru.zalririx.mafia.network.base

import kotlinx.parcelize.Parcelize

@Parcelize
data class OrderInsufficientSum(val minSum: Float) : ShoppingCartProcessError()
