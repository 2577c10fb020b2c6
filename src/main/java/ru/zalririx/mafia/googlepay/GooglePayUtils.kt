package ru.zalririx.mafia.googlepay

import android.content.pm.ApplicationInfo

import java.math.BigDecimal
import java.math.RoundingMode

import org.json.JSONArray
import org.json.JSONObject

import ru.zalririx.mafia.ApplicationProvider

object GooglePayUtils {
    /**
     * Tokenized through the payment gateway named by GATEWAY, keyed by the gateway merchant id.
     */
    private fun getTokenizationSpecification(gatewayMerchantId: String): Map<String, Any> {
        return mapOf("type" to "PAYMENT_GATEWAY",
            "parameters" to mapOf(
                "gateway" to GATEWAY,
                "gatewayMerchantId" to gatewayMerchantId
            )
        )
    }
    /**
     * Card networks supported by the app and the gateway
     */
    private val allowedCardNetworks = listOf(
        "MASTERCARD",
        "VISA"
    )
    /**
     * Card authentication methods supported by the app and the gateway
     */
    private val allowedCardAuthMethods = listOf(
        "PAN_ONLY",
        "CRYPTOGRAM_3DS"
    )
    /**
     * Describe the app's support for the CARD payment method.
     *
     *
     * The provided properties are applicable to both an IsReadyToPayRequest and a
     * PaymentDataRequest.
     *
     * @return the card payment method to use in an [IsReadyToPayRequest] and [PaymentDataRequest]
     */
    private fun getBaseCardPaymentMethods(): Map<String, Any> {
        return mapOf("type" to "CARD",
            "parameters" to mapOf(
                "allowedAuthMethods" to allowedCardAuthMethods,
                "allowedCardNetworks" to allowedCardNetworks
            )
        )
    }
    /**
     * Describe the expected returned payment data for the CARD payment method
     *
     * @return a card payment method configured to receive a tokenized card through the
     * `"PAYMENT_GATEWAY"` token provider with gateway-specific parameters.
     */
    private fun getCardPaymentMethod(gatewayMerchantId: String) : Map<String, Any> {
        val cardPaymentMethod = getBaseCardPaymentMethods().toMutableMap()
        cardPaymentMethod["tokenizationSpecification"] = getTokenizationSpecification(gatewayMerchantId)
        return cardPaymentMethod
    }

    /**
     * Provide Google Pay API with a payment amount, currency, and amount status
     *
     * @return information about the requested payment
     */
    private fun getTransactionInfo(total: Float, countryCode: String, currencyCode: String): Map<String, String> {
        // The total is marked FINAL, so the sheet shows it as the amount to be charged.
        return mapOf("totalPrice" to total.centsToString(),
            "totalPriceStatus" to "FINAL",
            "countryCode" to countryCode,
            "currencyCode" to currencyCode
        )
    }
    /**
     * Information about the merchant requesting payment information
     *
     * @return information about the merchant
     */
    private fun getMerchantInfo(merchantId: String): Map<String, String> {
        return mapOf("merchantId" to merchantId,
            "merchantName" to MERCHANT_NAME
        )
    }

    // Formats the amount with two decimal places
    private fun Float.centsToString(): String {
        // toLong drops everything below a cent, so setScale only pads. Example: 12.349f gives
        // 1234, so "12.34"; 5f gives 500, so "5.00".
        return BigDecimal((this * 100).toLong()).divide(BigDecimal(100))
            .setScale(2, RoundingMode.HALF_EVEN).toString()
    }

    /**
     * Google Pay API version 2.0, shared by readiness and payment requests.
     */
    fun createBaseRequest() = mapOf("apiVersion" to 2, "apiVersionMinor" to 0)
    /**
     * Adds the accepted forms of payment and the environment to the base request,
     * used to determine a viewer's readiness to pay
     */
    fun isReadyToPayRequest(baseRequest: JSONObject): JSONObject {
        // Must agree with the WalletOptions environment chosen in GooglePayClient.
        val environment =
            0 != ApplicationProvider.appContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE
        val environmentName = if (environment) "TEST" else "PRODUCTION"
        // The readiness check lists card methods without a tokenization specification.
        baseRequest.put(
            "allowedPaymentMethods", JSONArray(
                listOf(getBaseCardPaymentMethods())
            )
        )
        baseRequest.put("environment", environmentName)
        return baseRequest
    }
    /**
     * Mutates baseRequest in place and returns nothing; the caller reads the result from the same
     * object.
     */
    fun createPaymentRequest(baseRequest: JSONObject,
                             mMerchantId: String, mGatewayMerchantId: String,
                             totalOrder: Float,
                             currencyCode: String, countryCode: String) {
        // Adds the PaymentDataRequest configuration to the base request
        baseRequest.put(
            "merchantInfo", JSONObject(
                getMerchantInfo(mMerchantId)
            )
        )
        // Information requested in the Google Pay payment sheet
        baseRequest.put(
            "transactionInfo", JSONObject(
                getTransactionInfo(totalOrder, countryCode, currencyCode)
            )
        )
        // Replaces the readiness list with card methods that carry the gateway tokenization
        // specification.
        baseRequest.put(
            "allowedPaymentMethods", JSONArray(
                listOf(getCardPaymentMethod(mGatewayMerchantId))
            )
        )
    }
    private const val GATEWAY = "alfabank"
    private const val MERCHANT_NAME = "Demo Store"
}
