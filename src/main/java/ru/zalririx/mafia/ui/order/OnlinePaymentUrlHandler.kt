/*
 * Function object that hands online payment data to the checkout use case, which processes its
 * payment URL.
 */
package ru.zalririx.mafia.ui.order

import ru.zalririx.mafia.network.domain.OnlinePaymentData
import ru.zalririx.mafia.ui.usecases.CheckoutUseCase

internal class OnlinePaymentUrlHandler(private val checkoutUseCase: CheckoutUseCase) :
    (OnlinePaymentData) -> Unit {
    override fun invoke(paymentData: OnlinePaymentData) {
        checkoutUseCase.processOnlinePaymentURL(paymentData)
    }
}
