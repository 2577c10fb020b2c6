/*
 * Takes no input and, when invoked, passes null to the wrapped store consumer.
 */
package ru.zalririx.mafia.db

import io.reactivex.functions.Consumer

import ru.zalririx.mafia.network.model.Store

internal class SelectedStoreSingleEmptyListener(
    private val listener: Consumer<Store>
) : Function0<Unit> {
    override fun invoke() = listener.accept(null)
}
