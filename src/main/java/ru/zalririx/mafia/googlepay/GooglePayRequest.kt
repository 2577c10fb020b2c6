/*
 * Holds the merchant and order identifiers and the availability flag for Google Pay, and builds
 * the JSON requests from them. One lazily created JSON object backs both isReadyToPayRequest and
 * createGooglePayRequest, and each call writes its fields into that same object. As a result, the
 * payment request overwrites the allowedPaymentMethods set by the readiness request and keeps its
 * environment entry.
 */
package ru.zalririx.mafia.googlepay

import java.util.Currency
import java.util.Locale

import org.json.JSONObject

import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.util.Logger

class GooglePayRequest {

    private var mMerchantId: String? = null
    private var mOrderHash: String? = null
    private var mGatewayMerchantId: String? = null
    /**
     * Guards only the availability flag, which the client sets from a task completion callback.
     */
    private val mLock = Any()

    fun isReadyToProceed(): Boolean = mOrderHash != null &&
            mMerchantId != null && mGatewayMerchantId != null

    fun isPaymentAvailable(): Boolean {
        synchronized(mLock) {
            return mPaymentAvailable
        }
    }

    fun setPaymentAvailable(paymentAvailable: Boolean) {
        synchronized(mLock) {
            mPaymentAvailable = paymentAvailable
        }
    }

    private var mPaymentAvailable: Boolean = false

    private val mBaseRequest: JSONObject by lazy { JSONObject(GooglePayUtils.createBaseRequest()) }

    fun setAcquiredOrderHash(hash : String?) {
        mOrderHash = hash
    }

    fun setMerchantId(id: String?) {
        mMerchantId = id
    }

    val orderHash: String?
        get() = mOrderHash

    fun setGatewayMerchantId(id: String?) {
        mGatewayMerchantId = id
    }

    fun isReadyToPayRequest(): JSONObject {
        return GooglePayUtils.isReadyToPayRequest(mBaseRequest)
    }

    fun createGooglePayRequest(totalOrder: Float, countryCode: String) : JSONObject? {

        val currencyCode : String
        val currency = getCurrency(countryCode)
        // A missing currency or any missing identifier returns null, which the client treats as a
        // failed request.
        if (currency != null && isReadyToProceed()) {
            currencyCode = currency.currencyCode
        } else {
            Logger.d("GooglePay", "Payment is unavailable orderHash = $mOrderHash, merchantId = $mMerchantId, mGatewayMerchantId = $mGatewayMerchantId.")
            return null
        }

        GooglePayUtils.createPaymentRequest(
                                            baseRequest = mBaseRequest,
                                            mMerchantId = mMerchantId!!,
                                            mGatewayMerchantId = mGatewayMerchantId!!,
                                            totalOrder = totalOrder,
                                            currencyCode = currencyCode,
                                            countryCode = countryCode
        )
        // The returned object is the shared base request just filled in, not a copy.
        return mBaseRequest
    }

    /**
     * Pairs the app language with the region, e.g. language "ru" and region "RU" give RUB. A
     * region that Currency rejects with an exception yields null.
     */
    private fun getCurrency(countryCode: String) : Currency? {
        val currentLocale = Locale(ApplicationProvider
            .appDic.localization.getAppLocale().language, countryCode)
        var currency: Currency? = null
        try {
            currency = Currency.getInstance(currentLocale)
        } catch (exception: Exception) {
        }
        return currency
    }
}
