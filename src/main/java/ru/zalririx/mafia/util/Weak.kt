/*
 * Creates a property delegate that holds its value through a WeakReference, so reading it gives
 * null once the value has been garbage-collected.
 */
package ru.zalririx.mafia.util

import java.lang.ref.WeakReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

fun <T> weak(obj: T? = null): ReadWriteProperty<Any?, T?> {
    return object : ReadWriteProperty<Any?, T?> {
        private var weakReference: WeakReference<T?>? = WeakReference<T?>(obj)
        override fun getValue(thisRef: Any?, property: KProperty<*>): T? {
            return weakReference?.get()
        }

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
            // Assigning null clears the reference itself, and getValue then returns null.
            weakReference = value?.let { WeakReference<T?>(it) }
        }
    }
}
