/*
 * Maps payment options between two-letter codes, radio button ids and the views in the checkout
 * form. init turns a code back into a constant, and getRawValue turns the checked button id into a
 * code. update shows or hides the option views based on DeliveryConditions, then moves the
 * selection if the checked option is no longer shown.
 */
package ru.zalririx.mafia.ui.checkoutflow.payment

import android.view.View
import android.widget.RadioGroup

import ru.zalririx.mafia.R
import ru.zalririx.mafia.network.model.DeliveryConditions

enum class PaymentType(val rawValue: String) {
    CASH_COURIER("ch"),
    CARD_COURIER("cc"),
    CARD_ONLINE("co"),
    APPLE_PAY("ap"),
    MIR_PAY("mp"),
    GOOGLE_PAY("gp");

    companion object {
        /**
         * Matches rawValue exactly, case-sensitively; any other string gives null.
         */
        fun init(string: String): PaymentType? {
            return when (string) {
                CASH_COURIER.rawValue -> CASH_COURIER
                CARD_COURIER.rawValue -> CARD_COURIER
                CARD_ONLINE.rawValue -> CARD_ONLINE
                APPLE_PAY.rawValue -> APPLE_PAY
                MIR_PAY.rawValue -> MIR_PAY
                GOOGLE_PAY.rawValue -> GOOGLE_PAY
                else -> null
            }
        }

        /**
         * Only four of the six types have a button here. APPLE_PAY, MIR_PAY, a null id, or any
         * other id give an empty string.
         */
        fun getRawValue(buttonId: Int?): String {
            return when (buttonId) {
                R.id.cashCourier -> CASH_COURIER.rawValue
                R.id.cardCourier -> CARD_COURIER.rawValue
                R.id.cardOnline -> CARD_ONLINE.rawValue
                R.id.googlePay -> GOOGLE_PAY.rawValue
                else -> ""
            }
        }

        fun update(
            conditions: DeliveryConditions?,
            paymentTypeSelector: RadioGroup?,
            cashCourier: View?,
            cardCourier: View?,
            cardOnline: View?,
            googlePay: View?,
            googlePayAvailable: Boolean,
        ) {
            // A null conditions, or a null selector below, leaves both visibility and selection
            // unchanged.
            if (conditions == null) return
            paymentTypeSelector?.let { selector ->
                val checkedId = selector.checkedRadioButtonId
                cashCourier?.visibility = if (conditions.isCash) View.VISIBLE else View.GONE
                cardCourier?.visibility = if (conditions.isCardCourier) View.VISIBLE else View.GONE
                cardOnline?.visibility = if (conditions.isCardOnline) View.VISIBLE else View.GONE
                // This visibility follows googlePayAvailable, while the selection check below uses
                // conditions.isGooglePay.
                googlePay?.visibility = if (googlePayAvailable) View.VISIBLE else View.GONE

                // If the checked option is no longer offered, selection falls back to the first
                // offered courier or online option, or is cleared.
                if ((checkedId == R.id.cashCourier && !conditions.isCash)
                    || (checkedId == R.id.cardCourier && !conditions.isCardCourier)
                    || (checkedId == R.id.cardOnline && !conditions.isCardOnline)
                    || (checkedId == R.id.googlePay && !conditions.isGooglePay)) {
                    // Checks run in order, so cash comes first. For example, if cardOnline was
                    // checked and only isCardCourier is now true, the cash branch fails and
                    // cardCourier gets checked.
                    when {
                        conditions.isCash -> selector.check(R.id.cashCourier)
                        conditions.isCardCourier -> selector.check(R.id.cardCourier)
                        conditions.isCardOnline -> selector.check(R.id.cardOnline)
                        else -> selector.clearCheck()
                    }
                }
            }
        }
    }
}
