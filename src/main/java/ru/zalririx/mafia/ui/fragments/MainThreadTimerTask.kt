/*
 * A TimerTask whose run, called on the Timer's thread, posts the given lambda to the main thread.
 */
package ru.zalririx.mafia.ui.fragments

import java.util.TimerTask
import ru.zalririx.mafia.util.Dispatching

class MainThreadTimerTask(private val listener: () -> Unit): TimerTask() {

    override fun run() {
         Dispatching.mainAsync {
            listener.invoke()
        }
    }
}
