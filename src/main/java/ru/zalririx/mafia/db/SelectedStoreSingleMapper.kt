/*
 * Turns one stored store record into a store model through its own convertToStore method.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.db.tables.StoreStored
import ru.zalririx.mafia.network.model.Store

internal object SelectedStoreSingleMapper : Function1<StoreStored, Store> {
    override fun invoke(store: StoreStored): Store {
        return store.convertToStore()
    }
}
