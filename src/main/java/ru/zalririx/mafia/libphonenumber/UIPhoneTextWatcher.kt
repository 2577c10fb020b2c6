/*
 * Listener contract for phone input: empty TextWatcher defaults let implementers override only the
 * two validity callbacks, which receive the edited text and the parsed number or null.
 */
package ru.zalririx.mafia.libphonenumber

import android.text.Editable
import android.text.TextWatcher

interface UIPhoneTextWatcher : TextWatcher{
    override fun afterTextChanged(s: Editable?) {}
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    fun validPhoneNumberDetected(editable: Editable?, phoneNumber: PhoneNumber?)
    fun validPhoneNumberNotDetected(editable: Editable?, phoneNumber: PhoneNumber?)
}
