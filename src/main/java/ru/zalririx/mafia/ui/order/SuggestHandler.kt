/*
 * Handler that runs address suggestion lookups on the given looper. Each qualifying message sends
 * the current city and address text to the network layer's geocode suggestion call, and
 * invokeHelper delivers the result to the activity's processNewSuggestList.
 */
package ru.zalririx.mafia.ui.order

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import ru.zalririx.mafia.network.invokeHelper

class SuggestHandler(private val activity: OrderActivity, looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        // TRIGGER_AUTO_COMPLETE never needs typed text; other messages skip the lookup on an empty address.
        if (msg.what == OrderActivity.TRIGGER_AUTO_COMPLETE ||
            !TextUtils.isEmpty(activity.addressTextView?.text)
        ) {
            val layer = activity.netLayer
            val city = activity.currentCity
            invokeHelper(
                layer.suggestGeoCode(
                    city, activity.addressTextView?.text.toString()
                ), activity, activity::processNewSuggestList
            )
        }
    }
}
