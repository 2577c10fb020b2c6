/*
 * Shows the online card payment dialog for an order when invoked. The action reads the cart total
 * and delivery price from the OrderActivity at call time. It formats them into the order-sum label
 * and passes that to CardOnlineDialog, along with the order hash and URL from the payment data.
 * Without payment data or an order hash it does nothing.
 */
package ru.zalririx.mafia.ui.order

import java.util.Locale
import ru.zalririx.mafia.R
import ru.zalririx.mafia.network.domain.OnlinePaymentData
import ru.zalririx.mafia.ui.dialogs.CardOnlineDialog
import ru.zalririx.mafia.ui.dialogs.GeneralDialogV2
import ru.zalririx.mafia.util.AppUtils
import ru.zalririx.mafia.util.Logger

internal class CardDialogAction(
    private val paymentData: OnlinePaymentData?,
    private val activity: OrderActivity
) : () -> Unit {
    override fun invoke() {
        try {
            if (paymentData != null && paymentData.orderHash != null) {
                // Missing delivery conditions count as free delivery; for example, a total of 500
                // with none set formats as 500.
                val deliveryPrice = activity.deliveryConditions?.deliveryPrice ?: 0f
                val sum = AppUtils.formatPrice(activity.totalCost + deliveryPrice, activity)
                val orderSum = String.format(
                    Locale.getDefault(),
                    activity.getString(R.string.order_sum),
                    sum
                )

                val dialogActions = listOf(
                    GeneralDialogV2.DialogAction(
                        activity.getString(R.string.place_order),
                        GeneralDialogV2.DialogAction.ButtonRole.POSITIVE
                    )
                )

                CardOnlineDialog.showDialogForResult(activity, orderSum, paymentData.orderHash, paymentData.url, dialogActions)
            }
        } catch (ex: IllegalStateException) {
            Logger.e(message = "Can not perform this action after onSaveInstanceState")
        }

    }
}
