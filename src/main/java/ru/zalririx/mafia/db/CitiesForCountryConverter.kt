/*
 * Does the same conversion as CitiesConverter: stored city rows go through
 * sortFilterTrashAndConvert on the given CityStored companion to become City models.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.db.tables.CityStored
import ru.zalririx.mafia.network.model.City

class CitiesForCountryConverter(
    companionType: CityStored.Companion
) : (List<CityStored>) -> List<City> {
    private val companion = companionType
    override fun invoke(p0: List<CityStored>): List<City> {
        return companion.sortFilterTrashAndConvert(p0)
    }
}
