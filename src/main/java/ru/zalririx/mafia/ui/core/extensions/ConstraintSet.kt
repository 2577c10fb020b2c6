/*
 * Pins each given side of a view to the same side of the parent.
 */
package ru.zalririx.mafia.ui.core.extensions

import androidx.constraintlayout.widget.ConstraintSet

fun ConstraintSet.constrainToParent(id: Int, vararg anchors: Int) {
    anchors.forEach {
        connect(id, it, ConstraintSet.PARENT_ID, it)
    }
}
