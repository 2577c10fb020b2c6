/*
 * Opens the activity's action whose textId matches the deep link id, after logging the id and how
 * many actions are loaded.
 */
package ru.zalririx.mafia.ui.activities

import ru.zalririx.mafia.util.Logger

internal class OfferDeepLinkHandler(
    private val id: String,
    private val activity: MainActivity
) : () -> Unit {

    override fun invoke() {
        Logger.d(message = "deeplink offer : $id, offers: ${activity.actions?.size}")
        // If actions are null or none match, nothing is shown; the first match wins when several
        // match.
        val action = activity.actions?.firstOrNull { it.textId == id }
        if (action != null) activity.showActionDetails(action, null, null)
    }
}
