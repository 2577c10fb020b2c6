package ru.zalririx.mafia.extensions

import android.view.View
import android.view.ViewGroup

/** The same padding, in pixels, on all four sides. */
fun View.setAllPadding(padding: Int) = setPadding(padding, padding, padding, padding)

/** Takes the view out of its parent, if it has one. */
fun View.removeSelf() {
    (parent as? ViewGroup)?.removeView(this)
}
