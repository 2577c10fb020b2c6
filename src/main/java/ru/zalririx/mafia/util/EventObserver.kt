/*
 * Passes an observed event's content to the callback only when getContentIfNotHandled returns
 * non-null.
 */
package ru.zalririx.mafia.util

import androidx.lifecycle.Observer

class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(value: Event<T>) {
        value.getContentIfNotHandled()?.let {
            onEventUnhandledContent(it)
        }
    }
}
