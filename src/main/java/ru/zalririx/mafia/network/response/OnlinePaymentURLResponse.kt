/*
 * Wraps a payment reply: url passes through data's paymentFormUrl, and hasUrl is false when data
 * is missing or that URL is null or empty.
 */
package ru.zalririx.mafia.network.response

import android.text.TextUtils

import ru.zalririx.mafia.network.base.NetBaseResponse

class OnlinePaymentURLResponse : NetBaseResponse() {

    val url: String?
        get() = data?.paymentFormUrl

    val hasUrl: Boolean
        get() = !TextUtils.isEmpty(data?.paymentFormUrl)

    private var data: Data? = null

    private class Data(val paymentFormUrl: String? = null)

}
