/*
 * Function object passing an order chosen from history to the checkout use case.
 */
package ru.zalririx.mafia.ui.order

import ru.zalririx.mafia.network.model.Order
import ru.zalririx.mafia.ui.usecases.CheckoutUseCase

internal class OrderHistoryHandler(private val checkoutUseCase: CheckoutUseCase) :
    (Order) -> Unit {
    override fun invoke(order: Order) {
        checkoutUseCase.processOrderFromHistory(order)
    }
}
