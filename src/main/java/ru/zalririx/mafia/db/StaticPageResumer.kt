/*
 * Resumes the held coroutine continuation with the page it receives, so it must be invoked at most
 * once.
 */
package ru.zalririx.mafia.db

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

import ru.zalririx.mafia.network.model.StaticPage

class StaticPageResumer(
    private val continuation: Continuation<in StaticPage>
) : Function1<StaticPage, Unit> {
    override fun invoke(page: StaticPage) =
        continuation.resume(page)
}
