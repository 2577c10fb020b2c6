/*
 * Keyboard-hiding helpers; the Activity version passes its focused view, and each call does
 * nothing when the view is null or no InputMethodManager is returned.
 */
package ru.zalririx.mafia.extensions

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

fun Activity.hideSoftInput() = hideSoftInput(currentFocus)

fun Context.hideSoftInput(v: View?) {
    if (v == null) {
        return
    }
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.hideSoftInputFromWindow(v.windowToken, 0)
}

fun Context.hideSoftInputAndClearFocus(v: View?) {
    hideSoftInput(v)
    v?.clearFocus()
}
