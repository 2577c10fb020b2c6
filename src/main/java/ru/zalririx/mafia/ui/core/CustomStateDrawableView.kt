/*
 * Contract for views that keep and return a drawable of a given StateDrawable subtype.
 */
package ru.zalririx.mafia.ui.core

interface CustomStateDrawableView<T : StateDrawable> {
    fun setStateDrawable(stateDrawable: T)
    fun getStateDrawable(): T
}
