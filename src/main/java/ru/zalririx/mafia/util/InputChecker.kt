/*
 * Provides a name input filter that accepts runs of letters, each optionally followed by one
 * whitespace, pipe or hyphen character.
 */
package ru.zalririx.mafia.util

import android.os.Build
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils

interface InputChecker {
    val nameFilter: InputFilter
        get() = InputFilter { source, start, _, dest, _, dstart ->
            val regex = Regex("(?:\\p{L}[\\s|-]?)+")
            val input = if (Build.MANUFACTURER == "samsung") "$dest$source" else source
            if (regex.matches(input)) return@InputFilter null
            val result = StringBuilder()
            // When the input does not match as a whole, only the matching runs of source are kept
            // and every other character is dropped.
            regex.replace(source) {
                result.append(it.value); ""
            }
            if (input == " " && (!dest.isNullOrEmpty() && dstart != 0)) result.append(" ")
            if (source is Spanned) SpannableString(result).apply {
                TextUtils.copySpansFrom(source, start, result.length, null, this, 0)
            } else result
        }
}
