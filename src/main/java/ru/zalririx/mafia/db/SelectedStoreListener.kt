/*
 * Forwards an emitted Store to the listener, replacing an empty store with null so that absence
 * always arrives as null.
 */
package ru.zalririx.mafia.db

import io.reactivex.functions.Consumer
import ru.zalririx.mafia.network.model.Store

internal class SelectedStoreListener(private val listener: Consumer<Store>) : Function1<Store, Unit> {
    override fun invoke(store: Store) {
        this.listener.accept(if (store.isEmpty()) null else store)
    }
}
