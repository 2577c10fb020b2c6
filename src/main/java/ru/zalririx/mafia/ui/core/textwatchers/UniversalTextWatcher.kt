/*
 * Fans text events from many EditTexts into one UITextWatcher and tags each event with the view's
 * id. addWatcher attaches a forwarding TextWatcher and records it under that id, so removeWatchers
 * can later detach every listener recorded for it. The delegate is held weakly: once it is
 * collected, the listeners stay attached but forward nothing.
 */
package ru.zalririx.mafia.ui.core.textwatchers

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import java.lang.ref.WeakReference

import ru.zalririx.mafia.extensions.getOrNull

class UniversalTextWatcher(watcher: UITextWatcher) {
    private val nextDelegate = WeakReference(watcher)
    private val mListeners: HashMap<Int, MutableList<TextWatcher>> = hashMapOf()

    fun addWatcher(editText: EditText?) {
        // A null EditText is skipped. Views that share an id share one list entry.
        editText?.id?.also { viewId ->
            val tw = object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    nextDelegate.get()?.beforeTextChanged(viewId, s, start, count, after)
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    nextDelegate.get()?.onTextChanged(viewId, s, start, before, count)
                }

                override fun afterTextChanged(s: Editable?) {
                    nextDelegate.get()?.afterTextChanged(viewId, s)
                }
            }

            // Adding the same view twice attaches two listeners, and both are kept in the list.
            mListeners.getOrNull(viewId)?.also {
                it.add(tw)
            } ?: run {
                mListeners[viewId] = mutableListOf(tw)
            }

            editText.addTextChangedListener(tw)
        }
    }

    fun removeWatchers(editText: EditText?) {
        // Removes the whole entry for the id and detaches each listener it held. A null view or an
        // unknown id does nothing.
        mListeners.remove(editText?.id)?.forEach { tw ->
            editText?.removeTextChangedListener(tw)
        }
    }
}
