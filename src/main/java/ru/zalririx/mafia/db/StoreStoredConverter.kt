/*
 * Stateless function object that converts a stored store row into the network Store model through
 * convertToStore.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.db.tables.StoreStored
import ru.zalririx.mafia.network.model.Store

internal object StoreStoredConverter : Function1<StoreStored, Store> {
    override fun invoke(storedStore: StoreStored): Store {
        return storedStore.convertToStore()
    }
}
