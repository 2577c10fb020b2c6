/*
 * Debounces text edits per view id on the main looper. Each edit for an id cancels that id's
 * pending task and posts the runnable from debounceViews after debounceRateMs, so only the last
 * edit in a burst runs. Subclasses decide what runs, and a null Runnable schedules nothing.
 */
package ru.zalririx.mafia.ui.core.textwatchers

import android.os.Handler
import android.os.Looper
import android.text.Editable

import ru.zalririx.mafia.extensions.getOrNull

abstract class DebouncableUiTextWatcher(private val debounceRateMs: Long) : UITextWatcher() {

    private val handler: Handler =  Handler(Looper.getMainLooper())
    private var idToRunnable: HashMap<Int, Runnable> = hashMapOf()
    abstract fun debounceViews(viewId: Int?, s: Editable?): Runnable?

    protected fun finalize() {
        idToRunnable.forEach { e ->
            handler.removeCallbacks(e.value)
        }
        idToRunnable = hashMapOf()
    }

    override fun afterTextChanged(viewId: Int?, s: Editable?) {
        // Edits with a null viewId are ignored. With a 300 ms rate, edits at 0 and 200 ms leave
        // only the second task, which runs at 500 ms.
        viewId?.also {
            //remove pending
            idToRunnable.getOrNull(it)?.also { pending ->
                handler.removeCallbacks(pending)
                idToRunnable.remove(it)
            }

            //schedule new debounce
            debounceViews(it, s)?.also { r ->
                val task = object : Runnable {
                    override fun run() {
                        r.run()
                        handler.removeCallbacks(this)
                    }
                }
                idToRunnable[it] = task
                handler.postDelayed(task, debounceRateMs)
            }
        }
    }
}
