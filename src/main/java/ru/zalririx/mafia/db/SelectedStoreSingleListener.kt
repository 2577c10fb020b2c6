/*
 * Forwards each store it receives, unchanged, to the wrapped consumer's accept method.
 */
package ru.zalririx.mafia.db

import io.reactivex.functions.Consumer

import ru.zalririx.mafia.network.model.Store

internal class SelectedStoreSingleListener(
    private val listener: Consumer<Store>
) : Function1<Store, Unit> {
    override fun invoke(store: Store) = listener.accept(store)
}
