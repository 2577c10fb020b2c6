package ru.zalririx.mafia.extensions

import android.widget.TextView
import kotlin.math.roundToInt

/**
 * Проверяет, помещается ли текст в ширину view за вычетом отступов
 *
 * @return true, если текст помещается
 */
fun TextView.isTextFitBounds(): Boolean {
  // Measures the transformed text, because that, not the raw text, is what gets drawn.
  val newText = (this.transformationMethod?.getTransformation(this.text, this) ?: this.text).toString()
  val textWidth = this.paint.measureText(newText).roundToInt()
  return textWidth <= this.measuredWidth - this.paddingEnd - this.paddingStart
}
