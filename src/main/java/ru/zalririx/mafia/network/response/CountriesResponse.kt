/*
 * Exposes the countries list from the response's data object and returns null when that data
 * object is missing.
 */
package ru.zalririx.mafia.network.response

import ru.zalririx.mafia.network.base.NetBaseResponse
import ru.zalririx.mafia.network.model.Country

class CountriesResponse : NetBaseResponse() {

    private var data: Data? = null

    fun getCountries(): List<Country>? = data?.countries

    private class Data(val countries: List<Country>)
}
