/*
 * Sets an EditText's text without animating the floating hint, and does nothing when the text
 * already matches, so watchers are not triggered for a no-op.
 */
package ru.zalririx.mafia.extensions

import android.text.Editable
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

fun TextInputLayout.setText(textView: EditText?, text: String?) {
    if (textView != null) {
        val inputText: Editable? = textView.text
        if (inputText != null) {
            if (inputText.toString() == text) {
                return
            }
        }
    }

    isHintAnimationEnabled = false

    textView?.setText(text)

    isHintAnimationEnabled = true
}
