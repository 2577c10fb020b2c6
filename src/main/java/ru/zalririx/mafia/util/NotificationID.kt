/*
 * Hands out ids from an atomic counter: get returns the next one, starting at 1, and onlyGet
 * returns the latest without advancing.
 */
package ru.zalririx.mafia.util

import java.util.concurrent.atomic.AtomicInteger

object NotificationID {
    private const val INITIAL_VALUE = 0
    private val counter = AtomicInteger(INITIAL_VALUE)

    fun get() = counter.incrementAndGet()

    fun onlyGet() = counter.get()
}
