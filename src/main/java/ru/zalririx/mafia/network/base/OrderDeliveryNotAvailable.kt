/*
 * Parcelable cart error carrying the stopped product IDs, possibly null.
 */
package ru.zalririx.mafia.network.base

import kotlinx.parcelize.Parcelize

@Parcelize
data class OrderDeliveryNotAvailable(val stoppedProducts: List<Long>?) : ShoppingCartProcessError()
