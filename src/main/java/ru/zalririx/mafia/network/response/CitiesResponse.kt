/*
 * Reads the list of cities, sent under the JSON key "city", from the response's data object.
 * getCities gives null when data is missing.
 */
package ru.zalririx.mafia.network.response

import com.google.gson.annotations.SerializedName
import ru.zalririx.mafia.network.base.NetBaseResponse
import ru.zalririx.mafia.network.model.City

class CitiesResponse : NetBaseResponse() {

    private var data: Data? = null

    fun getCities(): List<City>? = data?.cities

    private class Data(
        @SerializedName("city")
        val cities: List<City>
    )
}
