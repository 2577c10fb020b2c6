/*
 * isTextFitBounds measures the displayed text as one line against measuredWidth minus horizontal
 * padding, so it is meaningful only after measure; for example, 180 px of text in a 200 px view
 * with 16 px paddings leaves 168 and gives false.
 */
package ru.zalririx.mafia.extensions

import android.util.TypedValue
import android.widget.TextView
import kotlin.math.roundToInt

fun TextView.setTextSizeInSp(value: Float) {
    setTextSize(TypedValue.COMPLEX_UNIT_SP, value)
}

fun TextView.isTextFitBounds(): Boolean {
    val text = (this.transformationMethod
        ?.getTransformation(this.text, this) ?: this.text)
        .toString()

    val textWidth = paint.measureText(text).roundToInt()
    val textHolderViewWidth = this.measuredWidth

    return textWidth <= (textHolderViewWidth - this.paddingEnd - this.paddingStart)
}
