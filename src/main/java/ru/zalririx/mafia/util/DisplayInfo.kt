/*
 * Reads screen size and density from a context's resource display metrics, reporting sizes in raw
 * pixels or in density-independent units.
 */
package ru.zalririx.mafia.util

import android.content.Context
import android.util.DisplayMetrics
import kotlin.math.roundToInt

object DisplayInfo {
    fun metrics(context: Context): DisplayMetrics? {
        return context.resources.displayMetrics
    }

    fun density(context: Context): Float? {
        return metrics(context)?.density
    }

    /**
     * Pixels divided by density give dp, rounded to the nearest integer; for example, 2400 px at
     * density 3.0 gives 800 dp, and null metrics give 0.
     */
    fun heightDp(context: Context): Int {
        return context.resources.displayMetrics?.run {
            (this.heightPixels / density).roundToInt()
        } ?: 0
    }

    fun widthDp(context: Context): Int {
        return context.resources.displayMetrics?.run {
            (this.widthPixels / density).roundToInt()
        } ?: 0
    }

    fun heightPx(context: Context): Int {
        return context.resources.displayMetrics?.run {
            this.heightPixels
        } ?: 0
    }

    fun widthPx(context: Context): Int {
        return context.resources.displayMetrics?.run {
            this.widthPixels
        } ?: 0
    }
}
