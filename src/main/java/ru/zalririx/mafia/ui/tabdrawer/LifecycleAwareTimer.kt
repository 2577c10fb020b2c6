/*
 * Runs onRun on a java.util.Timer thread, first after delay and then every interval milliseconds,
 * only while the lifecycle owner is started, and onStop cancels it.
 */
package ru.zalririx.mafia.ui.tabdrawer

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.Timer
import java.util.TimerTask

class LifecycleAwareTimer(
    private val delay: Long,
    private val interval: Long,
    private val onRun: () -> Unit
) : DefaultLifecycleObserver {

    private var timer: Timer? = null

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        startTimer()
    }

    override fun onStop(owner: LifecycleOwner) {
        cancelTimer()
        super.onStop(owner)
    }

    private fun startTimer() {
        // Cancelling first keeps a second onStart from leaving two timers running.
        cancelTimer()
        timer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    // This runs on the timer thread, not the main thread.
                    onRun()
                }
            }, delay, interval)
        }
    }

    private fun cancelTimer() {
        timer?.cancel()
        timer?.purge()
        timer = null
    }
}
