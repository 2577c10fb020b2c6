package ru.zalririx.mafia.extensions

import android.content.Context
import android.util.TypedValue
import kotlin.math.roundToInt
import ru.zalririx.mafia.util.DisplayInfo

/**
 * [Float] private extensions
 */

/**
 * Truncate [Float] to required zeros:
 *
 * #### Usage:
 *
 * Float(0.2312).truncateTo(2) -> 0.23
 * Float(0.23545).truncateTo(3) -> 0.235
 *
 */
fun Float.truncateTo(zeros: Int): Float {
    if (zeros == 0) {
        return roundToInt().toFloat()
    }

    // multi ends as 10^zeros; a negative zeros leaves it at 10.
    var multi = 10.0
    for (it in 1 until zeros) {
        multi *= 10
    }

    // Rounds rather than cuts: 0.23545 with 3 gives 235.45 → 235 → 0.235, but 0.2356 gives 0.236.
    return ((this * multi).roundToInt() / multi).toFloat()
}

/**
 * Convert density independent pixels [Float] to pixels
 *
 */
fun Float.toPx(context: Context): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    this,
    DisplayInfo.metrics(context),
).roundToInt()

fun Int.toPx(context: Context): Int = toFloat().toPx(context)
