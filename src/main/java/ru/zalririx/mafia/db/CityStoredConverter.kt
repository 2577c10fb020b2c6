/*
 * Stateless function object that turns a stored city row into the network City model.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.db.tables.CityStored
import ru.zalririx.mafia.network.model.City

internal object CityStoredConverter : Function1<CityStored, City> {
    override fun invoke(city: CityStored): City {
        return city.convertToCity()
    }
}
