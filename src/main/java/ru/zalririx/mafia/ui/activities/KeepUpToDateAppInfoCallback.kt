/*
 * Forwards each ApplicationInfo to processApplicationInfo, using the same call as
 * GetAppInfoCallback under a separate type.
 */
package ru.zalririx.mafia.ui.activities

import ru.zalririx.mafia.network.model.ApplicationInfo
import ru.zalririx.mafia.ui.NetworkCallBackProcessor

internal class KeepUpToDateAppInfoCallback(private val receiver: NetworkCallBackProcessor) :
    (ApplicationInfo) -> Unit {

    override fun invoke(info: ApplicationInfo) = receiver.processApplicationInfo(info)
}
