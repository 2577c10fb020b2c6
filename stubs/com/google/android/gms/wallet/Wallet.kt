// Stand-in for com.google.android.gms.wallet.Wallet of play-services-wallet, which is not served
// (see README, "Stand-ins").
package com.google.android.gms.wallet

import android.content.Context

object Wallet {
    class WalletOptions private constructor(val environment: Int) {
        class Builder {
            private var environment = WalletConstants.ENVIRONMENT_PRODUCTION
            fun setEnvironment(environment: Int): Builder = apply { this.environment = environment }
            fun build() = WalletOptions(environment)
        }
    }

    /**
     * The context is ignored here, unlike the SDK, which binds the client to it.
     */
    @JvmStatic
    fun getPaymentsClient(context: Context, options: WalletOptions) = PaymentsClient(options.environment)
}
