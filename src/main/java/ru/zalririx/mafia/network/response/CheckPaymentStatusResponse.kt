/*
 * Turns the status string in a payment-check response into a PaymentStatus value.
 */
package ru.zalririx.mafia.network.response

import android.text.TextUtils
import ru.zalririx.mafia.network.base.NetBaseResponse
import ru.zalririx.mafia.ui.checkoutflow.payment.PaymentStatus

class CheckPaymentStatusResponse : NetBaseResponse() {

    companion object {
        const val SUCCESS = "success"
        const val INCOMPLETE = "incomplete"
        const val FAILED = "failed"
    }

    private var data: Data? = null

    /**
     * True only when data exists and its status is neither null nor empty, because
     * TextUtils.isEmpty counts null as empty.
     */
    val hasStatus: Boolean
        get() = !TextUtils.isEmpty(data?.status)

    /**
     * Any status other than the three known strings, null included, maps to FAILED. So hasStatus
     * is the only way to tell a missing status apart from a real failure.
     */
    fun getStatus(): PaymentStatus {
        return when {
            TextUtils.equals(data?.status, SUCCESS) -> PaymentStatus.COMPLETE
            TextUtils.equals(data?.status, INCOMPLETE) -> PaymentStatus.INCOMPLETE
            TextUtils.equals(data?.status, FAILED) -> PaymentStatus.FAILED
            else -> PaymentStatus.FAILED
        }
    }

    private class Data(val status: String? = null)
}
