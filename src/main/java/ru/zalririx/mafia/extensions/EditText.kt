/*
 * Extensions that make an EditText clearable. A text watcher reports each finished edit, and a
 * touch listener detects taps on the right compound drawable. makeClearableEditText combines the
 * two: it shows the clear icon only while there is text, and tapping the icon empties the field.
 */
package ru.zalririx.mafia.extensions

import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.widget.EditText

/**
 * [EditText] private extensions
 */
private const val COMPOUND_DRAWABLE_RIGHT_INDEX = 2

/**
 * Add action that will be called when [EditText] text changed
 *
 */
fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            afterTextChanged.invoke(editable.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // Nothing to implement
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Nothing to implement
        }
    })
}

/**
 * Make "clearable" [EditText] UI element
 *
 */
fun EditText.makeClearableEditText(onIsNotEmpty: (() -> Unit)?, onCanceled: (() -> Unit)?, clearDrawable: Drawable) {
    // Uses setCompoundDrawables, so the drawable must already have bounds; it also drops any left,
    // top or bottom drawable.
    fun updateRightDrawable() {
        setCompoundDrawables(null, null, if (text.isNotEmpty()) clearDrawable else null, null)
    }

    updateRightDrawable()

    afterTextChanged {
        // Runs on every edit that leaves text, not only when the field first becomes non-empty.
        if (it.isNotEmpty()) {
            onIsNotEmpty?.invoke()
        }

        updateRightDrawable()
    }

    onRightDrawableClicked {
        text.clear()
        setCompoundDrawables(null, null, null, null)
        onCanceled?.invoke()

        requestFocus()
        showSoftInputOnFocus = true
        isCursorVisible = true
    }
}

fun EditText.makeClearableEditText(onIsNotEmpty: (() -> Unit)?, onCanceled: (() -> Unit)?) {
    // Index 2 is the right slot of compoundDrawables; with no right drawable nothing is wired up.
    compoundDrawables[COMPOUND_DRAWABLE_RIGHT_INDEX]?.let {
        makeClearableEditText(onIsNotEmpty, onCanceled, it)
    }
}

/**
 * Add the right drawable click listener
 *
 */
fun EditText.onRightDrawableClicked(onClicked: (EditText) -> Unit) {
    // Replaces any earlier touch listener. Touches from width minus totalPaddingRight onward,
    // covering the drawable and its padding, are consumed on every action so the field does not
    // react, but the callback fires only on ACTION_UP.
    this.setOnTouchListener { view, event ->
        var hasConsumed = false
        if (view is EditText) {
            if (event.x >= view.width - view.totalPaddingRight) {
                if (event.action == MotionEvent.ACTION_UP) {
                    onClicked(this)
                }
                hasConsumed = true
            }
        }
        hasConsumed
    }
}
