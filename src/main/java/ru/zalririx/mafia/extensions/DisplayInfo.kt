/*
 * Reads screen size and density from a context's display metrics, turning pixel sizes into dp by
 * dividing by density and rounding to the nearest integer.
 */
package ru.zalririx.mafia.extensions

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
   * For example, 1920 px at density 3.0 gives 640 dp; if the metrics object is null, the result is
   * 0.
   */
  fun heightDp(context: Context): Int {
    val metrics = context.resources.displayMetrics ?: return 0
    return (metrics.heightPixels / metrics.density).roundToInt()
  }
  fun widthDp(context: Context): Int {
    val metrics = context.resources.displayMetrics ?: return 0
    return (metrics.widthPixels / metrics.density).roundToInt()
  }

  fun heightPx(context: Context): Int {
    return context.resources.displayMetrics?.heightPixels ?: 0
  }
  fun widthPx(context: Context): Int {
    return context.resources.displayMetrics?.widthPixels ?: 0
  }

}
