/*
 * A base class that holds its constructor arguments as weak references, read back by position.
 * ifNotNull runs a block only while the referent is still alive and returns whether the block ran.
 */
package ru.zalririx.mafia.util

import java.lang.ref.WeakReference

abstract class Weakable(vararg captureList: Any?) {

    protected var captureList: List<WeakReference<Any?>>? =
        captureList.map { WeakReference(it) }
        private set

    protected fun <T> getValue(index: Int): WeakReference<T?>? {
        // T is not checked at runtime, so a wrong T shows up only where the value is used.
        return captureList?.getOrNull(index) as? WeakReference<T?>?
    }

    protected fun <T> ifNotNull(index: Int, body: (init: T) -> Unit) : Boolean {
        // An index out of range and a collected referent both give false.
        val item = captureList?.getOrNull(index)?.get()
        return if (item != null) {
            body(item as T)
            true
        } else false
    }

    protected fun finalize() {
        // After this, every lookup by index returns null or false.
        captureList = null
    }


}

fun <T> WeakReference<T>.ifNotNull(body: (T) -> Unit): Boolean {
    val item = get()
    return if (item != null) {
        body(item)
        true
    } else false
}
