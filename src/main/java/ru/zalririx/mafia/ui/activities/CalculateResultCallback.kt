/*
 * Hands the Result of a calculate request to addCallback, along with the activity's delivery check
 * processor and the activity itself.
 */
package ru.zalririx.mafia.ui.activities

import ru.zalririx.mafia.network.addCallback
import ru.zalririx.mafia.network.response.CalculateResponse

internal class CalculateResultCallback(
    private val activity: MainActivity
) : (Result<CalculateResponse>) -> Unit {

    //Deliver check
    override fun invoke(result: Result<CalculateResponse>) {
        result.addCallback(activity.deliveryCheckProcessor, activity)
    }
}
