/*
 * Completes a calculate request: the result goes to the activity's cart callback processor, then
 * the blocking UI is hidden whether the request succeeded or failed.
 */
package ru.zalririx.mafia.ui.order

import kotlin.Result
import ru.zalririx.mafia.network.addCallback
import ru.zalririx.mafia.network.response.CalculateResponse
import ru.zalririx.mafia.util.Dispatching

internal class CalculateResultCallback(private val activity: OrderActivity) :
    (Result<CalculateResponse>) -> Unit {
    override fun invoke(result: Result<CalculateResponse>) {
        result.addCallback(activity.cartCallbackProcessor, activity)
        Dispatching.mainAsync { activity.hideBlockingUi() }
    }
}
