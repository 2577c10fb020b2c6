/*
 * Lets callers open order date and time pickers from a Context.
 */
package ru.zalririx.mafia.ui.order

import android.content.Context

interface DateTimeOrderPickerInterface {
  fun showDatePicker(context: Context)
  fun showTimePicker(context: Context)
}
