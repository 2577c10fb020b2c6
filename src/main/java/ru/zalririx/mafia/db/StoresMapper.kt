/*
 * Converts stored store records into store models by handing the whole list to the converter of
 * the companion given at construction.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.db.tables.StoreStored
import ru.zalririx.mafia.network.model.Store

internal class StoresMapper(
    private val companion: StoreStored.Companion
) : Function1<List<StoreStored>, List<Store>> {
    override fun invoke(stores: List<StoreStored>): List<Store> {
        return companion.convertListToStores(stores)
    }
}
