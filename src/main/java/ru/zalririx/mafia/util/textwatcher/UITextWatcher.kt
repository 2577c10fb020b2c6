/*
 * Mirrors Android's TextWatcher callbacks with an extra nullable view id, all as no-ops, so
 * subclasses override only what they need.
 */
package ru.zalririx.mafia.util.textwatcher

import android.text.Editable

abstract class UITextWatcher {
    open fun beforeTextChanged(viewId : Int?, s: CharSequence?, start: Int, count: Int, after: Int) {}
    open fun onTextChanged(viewId : Int?, s: CharSequence?, start: Int, before: Int, count: Int) {}
    open fun afterTextChanged(viewId : Int?, s: Editable?) {}
}
