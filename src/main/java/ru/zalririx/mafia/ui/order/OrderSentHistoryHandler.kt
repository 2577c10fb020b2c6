/*
 * Passes a sent order to the same history processing of the checkout use case.
 */
package ru.zalririx.mafia.ui.order

import ru.zalririx.mafia.network.model.Order
import ru.zalririx.mafia.ui.usecases.CheckoutUseCase

internal class OrderSentHistoryHandler(private val checkoutUseCase: CheckoutUseCase) :
    (Order) -> Unit {
    override fun invoke(order: Order) {
        checkoutUseCase.processOrderFromHistory(order)
    }
}
