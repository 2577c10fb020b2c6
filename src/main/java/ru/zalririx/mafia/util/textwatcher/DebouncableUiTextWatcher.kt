/*
 * Debounces text changes per view id on the main looper. Each afterTextChanged cancels that id's
 * pending callback, asks the subclass for a new Runnable through debounceViews, and posts it after
 * debounceRateMs, so only the last edit in a burst runs. The id-to-callback map is the only shared
 * state, and finalize empties it.
 */
package ru.zalririx.mafia.util.textwatcher

import android.os.Handler
import android.os.Looper
import android.text.Editable

import ru.zalririx.mafia.extensions.getOrNull

abstract class DebouncableUiTextWatcher(private val debounceRateMs: Long) : UITextWatcher() {

    private val handler = Handler(Looper.getMainLooper())
    private var idToRunnable = HashMap<Int, Runnable>()

    @Suppress("Unused")
    protected fun finalize() {
        for (item in idToRunnable) {
            handler.removeCallbacks(item.value)
        }
        idToRunnable = HashMap()
    }

    /**
     * Returning null leaves the id with nothing pending, because its old callback was already
     * cancelled.
     */
    abstract fun debounceViews(viewId : Int?, s : Editable?): Runnable?

    override fun afterTextChanged(viewId : Int?, s: Editable?) {
        // Events without a view id are dropped, since they cannot be keyed in the map.
        if (viewId == null) {
            return
        }
        val savedRunnable = idToRunnable.getOrNull(viewId)
        if (savedRunnable != null) {
            handler.removeCallbacks(savedRunnable)
            idToRunnable.remove(viewId)
        }
        val delegate = debounceViews(viewId, s)
        if (delegate != null) {
            // Runs the delegate once the debounce delay has passed, then drops itself from the handler
            val newCallback = object : Runnable {
                override fun run() {
                    delegate.run()
                    handler.removeCallbacks(this)
                }
            }
            idToRunnable[viewId] = newCallback
            // With a 300 ms rate, edits at 0 and 200 ms run the delegate once, at 500 ms.
            handler.postDelayed(newCallback, debounceRateMs)
        }
    }
}
