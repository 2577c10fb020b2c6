/*
 * Payment methods keyed by two-letter codes, with helpers that link them to the payment radio
 * group. init turns a code into a constant, and getRawValue turns a checked button id into a code.
 * update shows or hides each option button according to the delivery conditions and moves an
 * invalid selection back to cash.
 */
package ru.zalririx.mafia.enums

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
         * Any code not listed here, such as an empty string, returns null.
         */
        fun init(string: String): PaymentType? =
            when (string) {
                CASH_COURIER.rawValue -> CASH_COURIER
                CARD_COURIER.rawValue -> CARD_COURIER
                CARD_ONLINE.rawValue -> CARD_ONLINE
                APPLE_PAY.rawValue -> APPLE_PAY
                MIR_PAY.rawValue -> MIR_PAY
                GOOGLE_PAY.rawValue -> GOOGLE_PAY
                else -> null
            }

        /**
         * A null or unknown button id yields an empty string.
         */
        fun getRawValue(buttonId: Int?): String =
            when (buttonId) {
                R.id.cashCourier -> CASH_COURIER.rawValue
                R.id.cardCourier -> CARD_COURIER.rawValue
                R.id.cardOnline -> CARD_ONLINE.rawValue
                R.id.googlePay -> CARD_ONLINE.rawValue
                else -> ""
            }

        fun update(conditions: DeliveryConditions?, paymentTypeSelector: RadioGroup?,
                   cashCourier: View?, cardCourier: View?, cardOnline: View?, googlePay: View?, googlePayAvailable: Boolean) {
            // Nothing changes when there are no conditions, and the apply block is skipped when
            // there is no selector.
            if (conditions == null) return
            paymentTypeSelector?.apply {
                val id = checkedRadioButtonId
                cashCourier?.visibility = if (conditions.isCash()) View.VISIBLE else View.GONE
                cardCourier?.visibility = if (conditions.isCardCourier()) View.VISIBLE else View.GONE
                cardOnline?.visibility = if (conditions.isCardOnline()) View.VISIBLE else View.GONE
                // Google Pay appears only when the device reports it available and the conditions
                // allow it.
                googlePay?.visibility = if (googlePayAvailable && conditions.isGooglePay()) View.VISIBLE else View.GONE

                // If the checked choice is no longer allowed, selection falls back to cash. For
                // example, when cardOnline is checked and isCardOnline() is false,
                // check(R.id.cashCourier) runs, while an already checked cashCourier is left as it
                // is.
                if (id == R.id.cardCourier && !conditions.isCardCourier() ||
                    id == R.id.cardOnline && !conditions.isCardOnline() ||
                    id == R.id.googlePay && !conditions.isGooglePay()) check(R.id.cashCourier)
            }
        }
    }

}
