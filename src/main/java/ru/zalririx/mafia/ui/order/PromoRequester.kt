/*
 * Promo code requester holding OrderActivity weakly; both checking and revalidating ignore the
 * code and just recalculate, skipping once the activity is gone.
 */
package ru.zalririx.mafia.ui.order

import java.lang.ref.WeakReference
import ru.zalririx.mafia.ui.PromoCodeRequester
import ru.zalririx.mafia.util.Weakable

class PromoRequester(os: Array<Any?>) : Weakable(os), PromoCodeRequester {
    val weakThis: WeakReference<OrderActivity>?
        get() = getValue(0);
    override fun checkPromoCode(code: String) {
        weakThis?.get()?.calculate();
    }

    override fun revalidatePromoCode(code: String) {
        weakThis?.get()?.calculate();
    }

}
