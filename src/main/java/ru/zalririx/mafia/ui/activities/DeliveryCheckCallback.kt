/*
 * Hands the Result of a delivery check request to addCallback, along with the activity's delivery
 * check processor and the activity.
 */
package ru.zalririx.mafia.ui.activities

import ru.zalririx.mafia.network.addCallback
import ru.zalririx.mafia.network.response.DeliveryCheckResponse

internal class DeliveryCheckCallback(
    private val activity: MainActivity
) : (Result<DeliveryCheckResponse>) -> Unit {

    override fun invoke(result: Result<DeliveryCheckResponse>) {
        result.addCallback(activity.deliveryCheckProcessor, activity)
    }

}
