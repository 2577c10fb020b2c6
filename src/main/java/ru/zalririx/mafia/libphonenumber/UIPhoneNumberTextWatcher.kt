package ru.zalririx.mafia.libphonenumber

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import com.google.i18n.phonenumbers.AsYouTypeFormatter
import com.google.i18n.phonenumbers.PhoneNumberUtil

import java.lang.ref.WeakReference

import ru.zalririx.mafia.util.Dispatching

/**
 * Reformats the EditText on each edit and forwards callbacks to nextDelegate; weak references keep
 * neither the view nor the delegate alive.
 */
class UIPhoneNumberTextWatcher(private val textView: WeakReference<EditText>?, private val regionCode: String?) : TextWatcher {
    //Properties
    private var textBeforeChange: String? = null

    var nextDelegate: WeakReference<UIPhoneTextWatcher>? = null

    private var validPhone: PhoneNumber? = null

    private var formatter: AsYouTypeFormatter = PhoneNumber.sharedPhoneNumberUtil.getAsYouTypeFormatter(regionCode)

    //Computed properties

    private val maxDigitsPermitted: Int
        get() = validPhone?.maxDigits ?: PhoneNumber.maxDigits

    //Local functions

    private fun inputString(formatter: AsYouTypeFormatter, phone: String): String {
        var phoneNumber: String = ""

        // Each inputDigit returns the whole text formatted so far, so only the last result is
        // kept; empty input gives "".
        for (aPhone in phone) {
            phoneNumber = formatter.inputDigit(aPhone)
        }

        return phoneNumber
    }

    //Override methods TextWatcher

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        textBeforeChange = s.toString()
        nextDelegate?.get()?.beforeTextChanged(s, start, count, after)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        nextDelegate?.get()?.onTextChanged(s, start, before, count)
    }

    override fun afterTextChanged(s: Editable?) {
        nextDelegate?.get()?.afterTextChanged(s)

        var workingString: String = s?.toString() ?: ""

        // When a trailing space was erased, also erase the character before it
        if(workingString.length < textBeforeChange?.length ?: 0) {
            // Example: erasing the space in "+7 912 " leaves "+7 912", then the '2' is dropped
            // too, giving "+7 91".
            if(workingString.lastOrNull() != textBeforeChange?.lastOrNull()) {
                if(textBeforeChange?.lastOrNull() == " ".single()) {
                    try {
                        workingString = workingString.dropLast(1)
                    } catch (ignored: Exception) {}
                }
            }
        }

        // Clear out control characters and get actual number before we intend to fix input string
        var digits = PhoneNumberUtil.normalizeDigitsOnly(workingString) ?: ""


        // Get input length before fix + - ( ) and spaces if any
        val digitCount = digits.length

        // Restore the '+' dialog code prefix if any
        if(workingString.startsWith("+")) {
            // The count was taken before this, so '+' never counts toward the digit limit.
            digits = "+$digits"
        }

        // Previous text is restored when the digit limit is exceeded
        var formatted: String? = textBeforeChange

        // Reformat the string only while the digit count is within the limit
        if(digitCount <= maxDigitsPermitted) {
            // The formatter keeps earlier input; without clearing, these digits would be appended
            // to the previous ones.
            formatter.clear()

            formatted = inputString(formatter, digits)

            val phone = PhoneNumber(formatted, regionCode)

            if(phone.isValid) {
                // A valid number is shown in the international layout rather than the as-you-type
                // one.
                formatted = phone.phoneInternational
            }

            //Run validation delegate
            if(phone.isValid) {
                validPhone = phone
                Dispatching.mainAsync {
                    nextDelegate?.get()?.validPhoneNumberDetected(s, validPhone)
                }
            } else {
                validPhone = null
                Dispatching.mainAsync {
                    nextDelegate?.get()?.validPhoneNumberNotDetected(s, validPhone)
                }
            }
        }


        /*
        When replacing text editable calls afterTextChanged method again, and code can stuck.
        Turn off observer of the text editing before changing it's text.
         */
        textView?.get()?.removeTextChangedListener(this)

        // Apply the resulting text
        textView?.get()?.setText(formatted)

        // Put the cursor position at the end and turn the observer back on
        textView?.get()?.text?.length?.let {
            textView?.get()?.setSelection(it)
            // The watcher is re-added only inside this block, that is, only while the view still
            // exists.
            textView?.get()?.addTextChangedListener(this)
        }
    }
}
