/*
 * TextWatcher-style callbacks that also carry the source view's id. All of them default to no-ops,
 * so subclasses override only what they need.
 */
package ru.zalririx.mafia.ui.core.textwatchers

import android.text.Editable

abstract class UITextWatcher {
    open fun beforeTextChanged(viewId: Int?, s: CharSequence?, start: Int, count: Int, after: Int) {}
    open fun onTextChanged(viewId: Int?, s: CharSequence?, start: Int, before: Int, count: Int) {}
    open fun afterTextChanged(viewId: Int?, s: Editable?) {}
}
