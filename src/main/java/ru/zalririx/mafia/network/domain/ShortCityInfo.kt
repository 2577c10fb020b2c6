/*
 * Plain holder for a city's name, text id and country id, all of them nullable.
 */
package ru.zalririx.mafia.network.domain

data class ShortCityInfo (
    val name: String?,
    val textId: String?,
    val countryId: Long?
)
