/*
 * Returns the CityInfo found at data.info of the response, or null when either level is absent.
 */
package ru.zalririx.mafia.network.response

import ru.zalririx.mafia.network.base.NetBaseResponse
import ru.zalririx.mafia.network.model.CityInfo

class CityInfoResponse : NetBaseResponse() {

    private var data: Info? = null

    fun getCityInfoData(): CityInfo? = data?.info

    private class Info(var info: CityInfo? = null)
}
