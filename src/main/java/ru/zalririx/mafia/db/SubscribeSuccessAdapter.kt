/*
 * Wraps a success callback over Any, passing each emitted value through unchanged.
 */
package ru.zalririx.mafia.db

import kotlin.jvm.internal.Lambda

internal class SubscribeSuccessAdapter(private val onSuccess: (Any) -> Unit)
    : Lambda<Unit>(1), (Any) -> Unit
{
    override fun invoke(p1: Any) {
        onSuccess(p1)
    }
}
