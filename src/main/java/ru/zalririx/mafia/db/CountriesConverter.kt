/*
 * Turns stored country rows into Country models by delegating to convertListToCountries on the
 * supplied CountryStored companion, as a plain function.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.db.tables.CountryStored
import ru.zalririx.mafia.network.model.Country

class CountriesConverter(
    companionType: CountryStored.Companion
) : (List<CountryStored>) -> List<Country> {
    private val companion = companionType
    override fun invoke(p0: List<CountryStored>): List<Country> {
        return companion.convertListToCountries(p0)
    }
}
