/*
 * Adds EditText extensions for a text-change callback, for taps on the right drawable area, and
 * for a clearable field built from both. The clearable field shows its drawable only while the
 * text is non-empty and re-checks this on every change. A tap on the drawable clears the text,
 * hides the drawable, calls onCanceled and gives the field focus again.
 */
package ru.zalririx.mafia.util

import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.widget.EditText

/**
 * compoundDrawables is ordered left, top, right, bottom.
 */
private const val COMPOUND_DRAWABLE_RIGHT_INDEX = 2

fun EditText.afterTextChanged(action: (value: String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            action(editable.toString())
        }
        
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}

fun EditText.makeClearableEditText(onIsNotEmpty: (() -> Unit)?, onCanceled: (() -> Unit)?, clearDrawable: Drawable) {
    
    fun EditText.updateRightDrawable() {
        // setCompoundDrawables uses the drawable's current bounds, so clearDrawable must already
        // have bounds set.
        setCompoundDrawables(null, null, if (text.isNotEmpty()) clearDrawable else null, null)
    }
    
    updateRightDrawable()
    
    afterTextChanged {
        if (it.isNotEmpty()) {
            onIsNotEmpty?.invoke()
        }
        updateRightDrawable()
    }
    
    onRightDrawableClicked {
        it.text.clear()
        
        it.setCompoundDrawables(null, null, null, null)
    
        onCanceled?.invoke()
    
        it.requestFocus()
        it.setShowSoftInputOnFocus(true)
        it.isCursorVisible = true
    }
}

fun EditText.makeClearableEditText(onIsNotEmpty: (() -> Unit)?, onCanceled: (() -> Unit)?) {
    // If no right drawable is set, the field is left unchanged and no listeners are added.
    val clearDrawable = compoundDrawables[COMPOUND_DRAWABLE_RIGHT_INDEX] ?: return
    
    makeClearableEditText(onIsNotEmpty, onCanceled, clearDrawable)
}

fun EditText.onRightDrawableClicked(onClicked: (view: EditText) -> Unit) {
    this.setOnTouchListener { v, event ->
        var hasConsumed = false
        if (v is EditText) {
            // The hit zone is the right padding, which includes the drawable: with width 300 and
            // totalPaddingRight 48, any x of 252 or more counts.
            if (event.x >= v.width - v.totalPaddingRight) {
                if (event.action == MotionEvent.ACTION_UP) {
                    onClicked(this)
                }
                // Every event in the zone is consumed, down events included, so touches there
                // never reach the text; only ACTION_UP fires the callback.
                hasConsumed = true
            }
        }
        hasConsumed
    }
}
