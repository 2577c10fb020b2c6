/*
 * Tracks one promo code through its request states. checkPromoCode and revalidatePromoCode pass
 * the code to the requester. processPromoCodeChecked then takes the server result, sets the state
 * and the applied result, and notifies the delegate. Both delegates are held strongly until
 * replaced or removed. promoCode returns the pending code first, otherwise the applied one.
 */
package ru.zalririx.mafia.ui

import androidx.annotation.IntDef
import ru.zalririx.mafia.enums.NotAuthorized
import ru.zalririx.mafia.enums.Ok
import ru.zalririx.mafia.enums.PromocodeCheckResult
import ru.zalririx.mafia.enums.PromocodeState

class PromocodeChecker {
    @Target(AnnotationTarget.PROPERTY)
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(State.NO_PROMOCODE, State.NOT_CHECKED, State.IN_PROGRESS, State.CHECKED, State.PROMOCODE_ACCEPTED)
    annotation class State {
        companion object {
            /**
             * The numbers do not follow the flow. freezeUI tests requestState < CHECKED, so
             * NOT_CHECKED (0) and IN_PROGRESS (1) count as before a check, while NO_PROMOCODE (3)
             * and PROMOCODE_ACCEPTED (4) count as after one.
             */
            const val NO_PROMOCODE = 3
            const val NOT_CHECKED = 0
            const val IN_PROGRESS = 1
            const val CHECKED = 2
            const val PROMOCODE_ACCEPTED = 4
        }
    }

    private var mRequester: PromoCodeRequester? = null
    private var mDelegate: OnPromocodeChecked? = null

    private var promoCodeToValidate: String? = null
    var appliedPromoCodeResult: PromocodeCheckResult? = null

    @State
    private var requestState = State.NOT_CHECKED

    /**
     * Compared by identity, so a component that was replaced cannot clear the newer one's
     * registration.
     */
    fun removeDelegates(requester: PromoCodeRequester?, onChecked: OnPromocodeChecked?) {
        if (requester === mRequester) mRequester = null
        if (onChecked === mDelegate) mDelegate = null
    }

    fun setDelegates(requester: PromoCodeRequester?, onChecked: OnPromocodeChecked?) {
        mRequester = requester
        mDelegate = onChecked
    }

    val promoCode: String?
        get() = if (promoCodeToValidate != null) promoCodeToValidate else appliedPromoCodeResult?.code

    fun checkPromoCode(promoCode: String) {
        requestState = State.IN_PROGRESS
        promoCodeToValidate = promoCode
        mRequester?.checkPromoCode(promoCode)
    }

    fun revalidatePromoCode() {
        requestState = State.NOT_CHECKED
        // The applied code is preferred over the pending one. A null or empty code sends null to
        // the requester. The state goes back to NOT_CHECKED, so the next result reports freezeUI
        // as true.
        val promoCode = appliedPromoCodeResult?.code ?: promoCodeToValidate

        if (!promoCode.isNullOrEmpty()) {
            promoCodeToValidate = promoCode
            mRequester?.revalidatePromoCode(promoCode)
        } else {
            mRequester?.revalidatePromoCode(null)
        }
    }

    fun clearPromoCode() {
        requestState = State.NOT_CHECKED
        appliedPromoCodeResult = null
        promoCodeToValidate = null
        mDelegate?.onPromoCodeCleared()
    }

    /**
     * @param promoCodeCheckResult значение, пришедшее с сервера
     */
    fun processPromoCodeChecked(promoCodeCheckResult: PromocodeCheckResult?) {
        // True only when a result arrives while the state is NOT_CHECKED or IN_PROGRESS. A null
        // result always gives false.
        val freezeUI: Boolean
        if (promoCodeCheckResult == null) { // промокод не возможно определить
            requestState = State.NOT_CHECKED
            appliedPromoCodeResult = null
            promoCodeToValidate = null
            freezeUI = false
        } else {
            freezeUI = (requestState < State.CHECKED)
            // CHECKED is only passing, since each branch of the when overwrites it.
            requestState = State.CHECKED
            promoCodeToValidate = null
            val state = promoCodeCheckResult.state
            when(state) {
                is Ok -> {
                    requestState = State.PROMOCODE_ACCEPTED
                    appliedPromoCodeResult = promoCodeCheckResult
                }
                is NotAuthorized -> {
                    requestState = State.NOT_CHECKED
                    appliedPromoCodeResult = null
                    // The code is kept as pending, so promoCode still returns it and
                    // revalidatePromoCode can send it again.
                    promoCodeToValidate = promoCodeCheckResult.code
                }
                else -> {
                    // Any other state counts as a rejected code.
                    requestState = State.NO_PROMOCODE
                    appliedPromoCodeResult = null
                }
            }
        }
        mDelegate?.onPromoCodeChecked(freezeUI, promoCodeCheckResult)
    }
}
