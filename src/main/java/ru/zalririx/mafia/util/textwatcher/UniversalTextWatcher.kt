/*
 * Funnels TextWatcher events from many EditTexts into one UITextWatcher and tags each event with
 * the EditText's id. addObserver wraps the watcher in a per-view listener and records it under
 * that id. removeWatchers detaches every listener recorded for the id. The watcher is held through
 * a WeakReference, so events are silently dropped once it has been collected.
 */
package ru.zalririx.mafia.util.textwatcher

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import java.lang.ref.WeakReference

import ru.zalririx.mafia.extensions.getOrNull

class UniversalTextWatcher(watcher : UITextWatcher) {
    /**
     * Holding the watcher weakly keeps the EditText listeners from keeping it reachable.
     */
    private val nextDelegate = WeakReference(watcher)
    private val mListeners = HashMap<Int, MutableList<TextWatcher>>()

    fun addObserver(editText: EditText?) {
        if(editText != null) {
            val uniqueViewId = editText.id
            val subWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    nextDelegate.get()?.beforeTextChanged(uniqueViewId, s, start, count, after)
                }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    nextDelegate.get()?.onTextChanged(uniqueViewId, s, start, before, count)
                }
                override fun afterTextChanged(s: Editable?) {
                    nextDelegate.get()?.afterTextChanged(uniqueViewId, s)
                }
            }

            // Observing the same EditText twice attaches two listeners, so each event reaches the
            // watcher twice until removeWatchers is called.
            val foundOldWatchers = mListeners.getOrNull(uniqueViewId)
            if(foundOldWatchers != null) {
                foundOldWatchers.add(subWatcher)
            } else {
                mListeners[uniqueViewId] = mutableListOf(subWatcher)
            }
            editText.addTextChangedListener(subWatcher)
        }
    }

    fun removeWatchers(editText: EditText?) {
        // The whole list for the id is taken out of the map, so a later addObserver starts a fresh
        // list.
        val foundOldWatchers = mListeners.remove(editText?.id)
        foundOldWatchers?.forEach {
            editText?.removeTextChangedListener(it)
        }
    }

}
