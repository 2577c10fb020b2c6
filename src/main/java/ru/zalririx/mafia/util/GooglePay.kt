/*
 * Builds Google Pay API request JSON for version 2.0. isReadyToPayRequest offers a card method
 * limited to Mastercard and Visa with 3DS cryptograms, with no tokenization. getPaymentDataRequest
 * adds gateway tokenization for the given merchant id, a FINAL total in RUB and merchant info.
 * Each getter builds new objects, so the put calls made through apply never change a shared
 * instance.
 */
package ru.zalririx.mafia.util

import org.json.JSONArray
import org.json.JSONObject

object GooglePay {
    private const val GATEWAY = "alfabank"

    /**
     * A getter rather than a stored value, so each request gets its own object to add fields to.
     */
    private val baseRequest
        get() = JSONObject().apply {
            put("apiVersion", 2)
            put("apiVersionMinor", 0)
        }

    private fun getTokenizationSpecification(gatewayMerchantId: String) = JSONObject().apply {
        put("type", "PAYMENT_GATEWAY")
        put(
            "parameters", JSONObject().apply {
                put("gateway", GATEWAY)
                put("gatewayMerchantId", gatewayMerchantId)
            }
        )
    }
    
    private val allowedCardNetworks
        get() = JSONArray().apply {
            put("MASTERCARD")
            put("VISA")
        }

    private val allowedCardAuthMethods
        get() = JSONArray().apply {
            put("CRYPTOGRAM_3DS")
        }

    private val baseCardPaymentMethod
        get() = JSONObject().apply {
            put("type", "CARD")
            put(
                    "parameters", JSONObject().apply {
                                        put("allowedAuthMethods", allowedCardAuthMethods)
                                        put("allowedCardNetworks", allowedCardNetworks)
                                    }
            )
        }

    /**
     * Adds tokenization to a fresh card method, so isReadyToPayRequest stays without it.
     */
    private fun getCardPaymentMethod(gatewayMerchantId: String) = baseCardPaymentMethod.apply {
        put("tokenizationSpecification", getTokenizationSpecification(gatewayMerchantId))
    }

    private fun getTransactionInfo(total: Float) = JSONObject().apply {
        // The price is sent as a string from Float.toString, so 1500f becomes "1500.0".
        put("totalPrice",total.toString())
        put("totalPriceStatus", "FINAL")
        put("currencyCode", "RUB")
    }

    private val merchantInfo
        get() = JSONObject().apply {
            put("merchantName", "Demo Merchant")
        }


    val isReadyToPayRequest
        get() = baseRequest.apply {
            put(
                "allowedPaymentMethods", JSONArray().
                    put(baseCardPaymentMethod)
            )
        }


    fun getPaymentDataRequest(total: Float, gatewayMerchantId: String) = baseRequest.apply {
        put(
                "allowedPaymentMethods", JSONArray().
                                            put(getCardPaymentMethod(gatewayMerchantId))
        )
        put("transactionInfo", getTransactionInfo(total))
        put("merchantInfo", merchantInfo)
    }
}
