/*
 * Timer task that opens the Google Pay dialog for one order hash.
 */
package ru.zalririx.mafia.ui.order

import java.util.TimerTask

class OpenGooglePayTask(val activity: OrderActivity, val orderHash: String) :
    TimerTask() {
    override fun run() {
        activity.openGooglePayDialog(orderHash)
    }
}
