// Stand-in for com.google.android.gms.wallet.PaymentsClient of play-services-wallet, which is not
// served (see README, "Stand-ins"). As a payment service it answers "not ready" and "unpaid": only a
// test's own call to setTestPaymentToken makes it ready and hand back payment data with that token.
package com.google.android.gms.wallet

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject

class PaymentsClient internal constructor(val environment: Int) {

    /** Ready when a test has set a token and the request names at least one payment method. */
    fun isReadyToPay(request: IsReadyToPayRequest): Task<Boolean> =
        Tasks.forResult(testPaymentToken != null && (request.json.optJSONArray("allowedPaymentMethods")?.length() ?: 0) > 0)

    /** Fails (not available) unless a test set a token; then pays with it by the request's first payment method. */
    fun loadPaymentData(request: PaymentDataRequest): Task<PaymentData> {
        val token = testPaymentToken
            ?: return Tasks.forException(ApiException(Status(CommonStatusCodes.API_NOT_CONNECTED, "Google Pay is not available")))
        val method = request.json.getJSONArray("allowedPaymentMethods").getJSONObject(0)
        val tokenization = method.optJSONObject("tokenizationSpecification")
        val data = JSONObject()
            .put("apiVersion", request.json.optInt("apiVersion"))
            .put("apiVersionMinor", request.json.optInt("apiVersionMinor"))
            .put("paymentMethodData", JSONObject()
                .put("type", method.getString("type"))
                .put("tokenizationData", JSONObject()
                    .put("type", tokenization?.optString("type") ?: "DIRECT")
                    .put("token", token)))
        return Tasks.forResult(PaymentData(data.toString()))
    }

    companion object {
        @Volatile
        private var testPaymentToken: String? = null

        /** Test hook: the token the wallet pays with; null (the default) means not ready and unpaid. */
        @JvmStatic
        fun setTestPaymentToken(token: String?) {
            testPaymentToken = token
        }
    }
}
