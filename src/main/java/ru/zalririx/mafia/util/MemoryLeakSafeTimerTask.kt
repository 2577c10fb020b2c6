/*
 * A TimerTask that hands its listener to Dispatching.mainAsync, holding it weakly, so a collected
 * listener is skipped.
 */
package ru.zalririx.mafia.util

import java.lang.ref.WeakReference
import java.util.TimerTask

class MemoryLeakSafeTimerTask(listener: () -> Unit) : TimerTask() {
    private val weakListener = WeakReference(listener)
    
    override fun run() {
        Dispatching.mainAsync {
            weakListener.get()?.invoke()
        }
    }
}
