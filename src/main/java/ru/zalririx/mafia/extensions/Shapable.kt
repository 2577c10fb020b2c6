/*
 * Rounds all four corners to one radius in pixels, rebuilding from the current shape model so its
 * other settings carry over.
 */
package ru.zalririx.mafia.extensions

import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.Shapeable

fun Shapeable.setCornerRadius(valuePx: Float) {
    this.shapeAppearanceModel = this.shapeAppearanceModel.toBuilder()
        .setAllCorners(CornerFamily.ROUNDED, valuePx)
        .build()
}

fun Shapeable.setCornerRadius(valuePx: Int) = setCornerRadius(valuePx.toFloat())
