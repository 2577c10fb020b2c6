/*
 * Gives the single City held in the response's data.city. It is null if the server sent no data or
 * no city.
 */
package ru.zalririx.mafia.network.response

import ru.zalririx.mafia.network.base.NetBaseResponse
import ru.zalririx.mafia.network.model.City

class ClosestCityInfoResponse : NetBaseResponse() {

    private var data: Data? = null

    fun getCityInfo(): City? = data?.city

    private class Data(var city: City? = null)
}
