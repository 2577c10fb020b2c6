/*
 * Payment outcomes with numeric codes 0 to 2, each with a localised description.
 */
package ru.zalririx.mafia.enums

import ru.zalririx.mafia.MafiaApplication
import ru.zalririx.mafia.R

enum class PaymentStatus(val code: Int) {
    COMPLETE(0) {
        override val description: String = MafiaApplication.appContext.getString(R.string.order_payment_complete)
    },
    INCOMPLETE(1) {
        override val description: String = MafiaApplication.appContext.getString(R.string.order_payment_incomplete)
    },
    FAILED(2) {
        override val description: String = MafiaApplication.appContext.getString(R.string.order_payment_failed)
    };

    /**
     * Each constant reads its text from string resources through MafiaApplication.appContext when
     * the enum class is first initialised, so that context must already be set, and the text then
     * stays fixed.
     */
    abstract val description: String
}
