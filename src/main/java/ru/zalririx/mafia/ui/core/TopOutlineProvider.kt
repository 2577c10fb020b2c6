package ru.zalririx.mafia.ui.core

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import kotlin.math.roundToInt

/**
 * Rounds only the top corners of a view (the bottom corners are pushed below the view), with a
 * radius in dp that the bottom sheet changes as it slides.
 */
class TopOutlineProvider(private var radiusDp: Float) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        val radius = radiusDp * view.resources.displayMetrics.density
        outline.setRoundRect(0, 0, view.width, view.height + radius.roundToInt(), radius)
    }

    fun animateCornerRadius(view: View, radiusDp: Float) {
        this.radiusDp = radiusDp
        view.invalidateOutline()
    }
}
