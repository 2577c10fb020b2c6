/*
 * Pushes a stop list of ids into the shopping cart, then copies the minimum order price from the
 * captured conditions onto the current city.
 */
package ru.zalririx.mafia.ui.activities

import ru.zalririx.mafia.network.model.DeliveryConditions

internal class CityStopListHandler(
    private val activity: MainActivity,
    private val conditions: DeliveryConditions
) : (List<Long>) -> Unit {

    override fun invoke(stopList: List<Long>) {
        activity.dic.shoppingCart.updateCurrentStopList(stopList)
        // Nothing is set when there is no current city, and a null orderMinPrice becomes 0.0.
        MainActivity.currentCity?.minDeliveryCart = conditions.orderMinPrice ?: 0.0f
    }
}
