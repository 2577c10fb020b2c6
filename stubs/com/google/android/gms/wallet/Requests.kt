// Stand-in for com.google.android.gms.wallet.IsReadyToPayRequest and PaymentDataRequest of
// play-services-wallet, which is not served (see README, "Stand-ins"). Both keep the request JSON.
package com.google.android.gms.wallet

import org.json.JSONObject

class IsReadyToPayRequest private constructor(internal val json: JSONObject) {
    companion object {
        @JvmStatic
        fun fromJson(json: String) = IsReadyToPayRequest(JSONObject(json))
    }
}

class PaymentDataRequest private constructor(internal val json: JSONObject) {
    companion object {
        @JvmStatic
        fun fromJson(json: String) = PaymentDataRequest(JSONObject(json))
    }
}
