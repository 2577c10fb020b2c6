// Stand-in for com.google.android.gms.wallet.PaymentData of play-services-wallet, which is not served
// (see README, "Stand-ins").
package com.google.android.gms.wallet

import android.content.Intent

class PaymentData internal constructor(private val json: String) {
    fun toJson(): String? = json

    internal fun putInto(intent: Intent): Intent = intent.putExtra(EXTRA, json)

    companion object {
        private const val EXTRA = "com.google.android.gms.wallet.PaymentData"

        @JvmStatic
        fun getFromIntent(intent: Intent): PaymentData? = intent.getStringExtra(EXTRA)?.let(::PaymentData)
    }
}
