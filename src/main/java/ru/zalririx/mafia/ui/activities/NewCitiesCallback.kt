/*
 * Hands the city list, even when null, to the activity's processor first, then calls handleError
 * if it is null or empty.
 */
package ru.zalririx.mafia.ui.activities

import ru.zalririx.mafia.network.model.City

internal class NewCitiesCallback(private val activity: MainActivity) : (List<City>?) -> Unit {

    override fun invoke(cities: List<City>?) {
        activity.networkCallbackProcessor.processNewCities(cities)
        if (cities.isNullOrEmpty()) activity.handleError()
    }
}
