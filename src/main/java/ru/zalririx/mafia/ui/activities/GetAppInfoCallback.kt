/*
 * Wraps a NetworkCallBackProcessor as a function and forwards each received ApplicationInfo to
 * processApplicationInfo unchanged.
 */
package ru.zalririx.mafia.ui.activities

import ru.zalririx.mafia.network.model.ApplicationInfo
import ru.zalririx.mafia.ui.NetworkCallBackProcessor

internal class GetAppInfoCallback(
    private val receiver: NetworkCallBackProcessor
) : (ApplicationInfo) -> Unit {

    override fun invoke(info: ApplicationInfo) = receiver.processApplicationInfo(info)
}
