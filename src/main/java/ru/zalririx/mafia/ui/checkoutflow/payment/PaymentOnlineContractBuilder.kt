/*
 * Packs an order hash and a payment status into a Bundle and reads them back when a payment screen
 * posts its result. The builder fills one Bundle that build hands out. setupResultListener
 * registers a one-shot listener under REQUEST_KEY that decodes the same two keys, substitutes
 * defaults for missing values and passes them to onCompletion with FragmentResult.Ok.
 */
package ru.zalririx.mafia.ui.checkoutflow.payment

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentResultListener
import ru.zalririx.mafia.ui.core.FragmentResult
import ru.zalririx.mafia.ui.core.OnFragmentResultListener

class PaymentOnlineContractBuilder {
    private val bundle = Bundle()

    /**
     * Returns the builder's own Bundle, not a copy, so setters called afterwards still change it.
     */
    fun build() = bundle

    fun orderHash(value: String) = bundle.putString(ARG_ORDER_HASH, value)

    fun paymentStatus(value: PaymentStatus) = bundle.putParcelable(ARG_PAYMENT_STATUS, value)

    data class PaymentOnlineOutput(
        val hash: String,
        val status: PaymentStatus
    )

    companion object {
        // Derived from the class name, so the sender and the receiver share the key without a
        // separate constant.
        val REQUEST_KEY: String = PaymentOnlineContractBuilder::class.java.name

        const val ARG_ORDER_HASH = "arg.order_hash"
        const val ARG_PAYMENT_STATUS = "arg.payment_status"

        fun setupResultListener(
            resultListener: OnFragmentResultListener?,
            onCompletion: (FragmentResult, PaymentOnlineOutput) -> Unit
        ) {
            var fragmentManager: FragmentManager? = null
            // An activity listens through its supportFragmentManager and a fragment through its
            // childFragmentManager; any other listener, including null, makes the call return
            // without registering.
            val owner = when (resultListener) {
                is AppCompatActivity -> {
                    fragmentManager = resultListener.supportFragmentManager
                    resultListener
                }
                is Fragment -> {
                    fragmentManager = resultListener.childFragmentManager
                    resultListener
                }
                else -> {
                    null
                }
            } ?: return
            // Dropping an earlier listener and any pending result first keeps a stale result from
            // firing into the new callback.
            fragmentManager?.clearFragmentResultListener(REQUEST_KEY)
            fragmentManager?.clearFragmentResult(REQUEST_KEY)

            fragmentManager?.setFragmentResultListener(
                REQUEST_KEY,
                owner,
                FragmentResultListener { _, bundle ->
                    val status = bundle.run {
                        // Android 13 adds the typed getParcelable, and older versions use the
                        // untyped overload; a missing or non-PaymentStatus value falls back to
                        // INCOMPLETE.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                            getParcelable(ARG_PAYMENT_STATUS, PaymentStatus::class.java)
                        else
                            @Suppress("DEPRECATION")
                            getParcelable<Parcelable>(ARG_PAYMENT_STATUS)
                    } as? PaymentStatus ?: PaymentStatus.INCOMPLETE
                    val hash = bundle.getString(ARG_ORDER_HASH).orEmpty()
                    onCompletion(
                        FragmentResult.Ok,
                        PaymentOnlineOutput(
                            hash = hash,
                            status = status
                        )
                    )
                    // Clearing after delivery makes the listener fire once per setup call.
                    fragmentManager!!.clearFragmentResultListener(REQUEST_KEY)
                    fragmentManager!!.clearFragmentResult(REQUEST_KEY)
                }
            )
        }
    }
}
