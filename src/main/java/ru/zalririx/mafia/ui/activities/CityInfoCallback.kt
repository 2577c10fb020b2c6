/*
 * Wraps a NetworkCallBackProcessor as a plain function and forwards each CityInfo to its
 * processCityInfo unchanged.
 */
package ru.zalririx.mafia.ui.activities

import ru.zalririx.mafia.network.model.CityInfo
import ru.zalririx.mafia.ui.NetworkCallBackProcessor

internal class CityInfoCallback(
    private val receiver: NetworkCallBackProcessor
) : (CityInfo) -> Unit {

    override fun invoke(info: CityInfo) = receiver.processCityInfo(info)
}
