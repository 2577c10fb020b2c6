/*
 * Room relation result that pairs a city row with the country whose _id equals the city's
 * countryId.
 */
package ru.zalririx.mafia.db.domains

import androidx.room.Embedded
import androidx.room.Relation

import ru.zalririx.mafia.db.tables.CityStored
import ru.zalririx.mafia.db.tables.CountryStored

data class CountryAndCity(
    @Embedded
    val city: CityStored?,
    @Relation(
        parentColumn = "countryId",
        entityColumn = "_id"
    )
    val country: CountryStored?
)
