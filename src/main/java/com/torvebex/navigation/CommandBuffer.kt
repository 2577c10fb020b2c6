/*
 * Runs navigation command batches on the main-looper handler. Batches that arrive with no
 * navigator are held, and applyAndClear later replays them in arrival order to the given
 * navigator.
 */
package com.torvebex.navigation

import android.os.Handler
import android.os.Looper
import com.torvebex.navigation.navigator.Navigator

class CommandBuffer {
    private val mPendingCommands = ArrayList<Array<out Command>>()
    fun applyAndClear(navigator: Navigator) {
        handler.post {
            for (commands in mPendingCommands) {
                navigator.applyCommands(commands)
            }
            mPendingCommands.clear()
        }
    }
    private val handler: Handler = Handler(Looper.getMainLooper())
    fun executeCommands(navigator: Navigator?, commands: Array<out Command>) {
        // Both branches run on the main looper, so the pending list is only ever touched from that
        // one thread.
        handler.post {
            if (navigator != null) {
                navigator.applyCommands(commands)
            } else {
                mPendingCommands.add(commands)
            }
        }
    }
}
