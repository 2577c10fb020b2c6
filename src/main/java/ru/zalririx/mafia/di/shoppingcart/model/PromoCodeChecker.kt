/*
 * Tracks a promo code through entry, server evaluation and application to the cart. Callers queue
 * a code with checkPromoCode or revalidatePromoCode, then pass the recalculated order to
 * processPromoForOrder, which maps the order's promo status to a PromoCodeState and updates which
 * code is pending and which is applied. The mChecked flag stays true only after an Ok result, so a
 * repeated Ok with no new check in between does not ask the listener to show the message again.
 * The listener is held weakly and is skipped once collected.
 */
package ru.zalririx.mafia.di.shoppingcart.model

import java.lang.ref.WeakReference

import ru.zalririx.mafia.network.model.OrderCalculated
import ru.zalririx.mafia.util.Logger

class PromoCodeChecker(onChecked: OnPromoCodeChecked) {

    private var mDelegate: WeakReference<OnPromoCodeChecked> = WeakReference(onChecked)

    private var mChecked = false
    private var promoCodeToValidate: String? = null

    var appliedPromoCodeResult: PromoCodeCheckResult? = null

    /**
     * A pending code wins over the applied one, so a newly entered code is reported before the
     * server answers.
     */
    val promoCode: String? get() {
        return promoCodeToValidate ?: appliedPromoCodeResult?.code
    }

    fun checkPromoCode(code: String) {
        mChecked = false
        promoCodeToValidate = code
    }

    fun revalidatePromoCode() {
        mChecked = false
        val code = appliedPromoCodeResult?.code ?: promoCodeToValidate
        // An empty code is normalized to null so nothing blank is left pending.
        promoCodeToValidate = if (code.isNullOrEmpty()) null else code
    }

    fun clearPromoCode() {
        mChecked = false
        appliedPromoCodeResult = null
        promoCodeToValidate = null
        mDelegate.get()?.onPromoCodeCleared()
    }

    fun processPromoForOrder(order: OrderCalculated?) {
        val promoCodeBonuses = order?.promoCodeBonuses
        val promoData = promoCodeBonuses?.run {
            val message = this.message

            val remark = this.remark
            val status = this.status
            // The order's own promoCode takes precedence over the one inside promoCodeBonuses.
            val promoCode = order?.promoCode ?: this.promoCode
            Logger.d(message = "processPromoForOrder promoCode=$promoCode")
            val result = PromoCodeCheckResult(promoCode, when (status) {
                    "active", "not_used" -> Ok(message, remark)
                    "client_required" -> NotAuthorized(message, remark)
                    else -> {
                        NotApplicable(status, message, remark)
                    }
                }, nominal)
            result
        }
        processPromoCodeChecked(promoData)
    }

    private fun processPromoCodeChecked(promoCodeCheckResult: PromoCodeCheckResult?) {
        var showPromoResultMessage = false
        if (promoCodeCheckResult == null) {
            mChecked = false
            appliedPromoCodeResult = null
            promoCodeToValidate = null
        } else {
            // True unless the previous result was Ok and no check, revalidation or clear has reset
            // the flag since.
            showPromoResultMessage = !mChecked
            promoCodeToValidate = null

            when (promoCodeCheckResult.state) {
                is Ok -> {
                    mChecked = true
                    appliedPromoCodeResult = promoCodeCheckResult
                }
                is NotAuthorized -> {
                    mChecked = false
                    appliedPromoCodeResult = null
                    // Промокод позже нужно будет перепроверить
                    promoCodeToValidate = promoCodeCheckResult.code
                }
                else -> {
                    // Просрочен или еще как-то неправильный промокод
                    mChecked = false
                    appliedPromoCodeResult = null
                }
            }
        }

        mDelegate.get()?.onPromoCodeChecked(showPromoResultMessage, promoCodeCheckResult)
    }
}
