/*
 * Wraps the Google Pay PaymentsClient for one GooglePayRequest. Construction picks the test or
 * production wallet environment. setDelegate starts an asynchronous readiness check whose result
 * is stored on the request, and openGooglePayDialog turns the request's JSON into a payment-data
 * task for the delegate to display. The request object is shared state: the readiness callback
 * writes its availability flag, and isPaymentAvailable reads it back. Callbacks only reach a
 * delegate set through setDelegate.
 */
package ru.zalririx.mafia.googlepay

import android.content.Context
import android.content.pm.ApplicationInfo

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.Wallet.WalletOptions
import com.google.android.gms.wallet.WalletConstants

import java.lang.ref.WeakReference

import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.util.Logger

class GooglePayClient(request: GooglePayRequest, context: Context) {

    /**
     * Callbacks to the screen: one after each readiness check ends, one carrying the pending
     * payment task.
     */
    interface Delegate {
        fun notifyContextIfGooglePayAvailable()
        fun showGooglePayDialog(task: Task<PaymentData>)
    }

    /**
     * Held weakly, so once the delegate is collected every callback becomes a silent no-op.
     */
    private var mDelegate: WeakReference<Delegate>? = null
    private val mClient: PaymentsClient
    private val mRequest: GooglePayRequest = request

    fun setDelegate(delegate: Delegate) {
        mDelegate = WeakReference(delegate)
        // Registering a delegate is what triggers the readiness check, and each call starts a new
        // one.
        checkIfGooglePayAvailable()
    }

    fun isPaymentAvailable(): Boolean {
        return mRequest.isPaymentAvailable()
    }

    fun openGooglePayDialog(orderTotal: Float) {
        val countryCode =
            ApplicationProvider.appDic.localization.currentRegionCode

        // The order hash and both merchant ids must all be set; otherwise nothing is shown and no
        // callback fires.
        if (!mRequest.isReadyToProceed()) {
            Logger.d("GooglePay", "payment creation failed googlePayRequest = $mRequest, cartTotal = $orderTotal, countryCode = $countryCode, ")
            return
        }

        val paymentRequest = mRequest.createGooglePayRequest(orderTotal, countryCode)
        if (paymentRequest == null) {
            Logger.d("GooglePay", "request creation failed")
            return
        }
        val paymentRequestJson = paymentRequest.toString()
        Logger.d("GooglePay", "paymentRequest = $paymentRequestJson")
        val paymentDataRequest =
            PaymentDataRequest.fromJson(paymentRequestJson)
        // The returned task is not awaited here; completing or resolving it is left to the
        // delegate.
        val task = mClient.loadPaymentData(paymentDataRequest)
        mDelegate?.get()?.showGooglePayDialog(task)
    }

    private fun checkIfGooglePayAvailable() {
        val isReadyToPayRequest = IsReadyToPayRequest.fromJson(mRequest.isReadyToPayRequest().toString())
        val task = mClient.isReadyToPay(isReadyToPayRequest)
        task.addOnCompleteListener { completedTask ->
            try {
                // Throws when the task failed, which skips the flag update and leaves the previous
                // value in place.
                var result = completedTask.getResult(
                    ApiException::class.java
                )
                // A null result counts as not ready.
                result = result ?: false
                mRequest.setPaymentAvailable(result)
            } catch (e: Exception) {
                Logger.d("GooglePay", "API EXCEPTION: " + e.localizedMessage)
            } finally {
                // Runs after success and failure alike, so the delegate always hears that the
                // check ended and can then read isPaymentAvailable.
                mDelegate?.get()
                    ?.notifyContextIfGooglePayAvailable()
            }
        }
    }

    init {
        // The infix and binds tighter than !=, so this is true only when the FLAG_DEBUGGABLE bit
        // is set, which selects ENVIRONMENT_TEST. The readiness JSON picks TEST or PRODUCTION with
        // the same check.
        val debuggable =
            0 != ApplicationProvider.appContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE
        val walletOptions = WalletOptions.Builder()
            .setEnvironment(if (debuggable) WalletConstants.ENVIRONMENT_TEST else WalletConstants.ENVIRONMENT_PRODUCTION)
            .build()
        mClient = Wallet.getPaymentsClient(context, walletOptions)
    }
}
