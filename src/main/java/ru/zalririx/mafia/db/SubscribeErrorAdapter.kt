/*
 * Splits one error stream into two callbacks. Room's EmptyResultSetException, thrown when a query
 * expecting a row found none, goes to onEmpty; every other throwable goes to onError.
 */
package ru.zalririx.mafia.db

import androidx.room.EmptyResultSetException
import kotlin.jvm.internal.Lambda

internal class SubscribeErrorAdapter(
        private val onEmpty: () -> Unit,
        private val onError: (Throwable) -> Unit
    ) : Lambda<Unit>(1), (Throwable) -> Unit
{
    override fun invoke(e: Throwable) {
        when(e) {
            is EmptyResultSetException -> onEmpty()
            else -> onError(e)
        }
    }
}
