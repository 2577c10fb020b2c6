package ru.zalririx.mafia.ui.dialogs

import androidx.constraintlayout.widget.ConstraintSet

/**
 * Ties each listed side to the same side of the parent, e.g. TOP to parent TOP; no anchors, no
 * constraints.
 */
fun ConstraintSet.constrainToParent(id: Int, vararg anchors: Int) {
    anchors.forEach { anchor ->
        connect(id, anchor, ConstraintSet.PARENT_ID, anchor)
    }
}
