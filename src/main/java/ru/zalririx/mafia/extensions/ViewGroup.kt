/*
 * Index-based child iteration. remove steps the index back before removing, so next returns the
 * child that shifted into that slot. children builds a fresh iterator for each pass, so it can be
 * walked repeatedly.
 */
package ru.zalririx.mafia.extensions

import android.view.View
import android.view.ViewGroup

fun ViewGroup.iterator(): MutableIterator<View> = object : MutableIterator<View> {
    private var index = 0
    override fun hasNext() = index < childCount
    override fun next() = getChildAt(index++) ?: throw IndexOutOfBoundsException()
    override fun remove() = removeViewAt(--index)
}

val ViewGroup.children
    get() = object : Sequence<View> {
        override fun iterator() = this@children.iterator()
    }
