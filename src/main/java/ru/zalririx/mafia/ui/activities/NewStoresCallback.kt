/*
 * Wraps a NetworkCallBackProcessor as a function and forwards each store list to
 * processNewStoresList unchanged.
 */
package ru.zalririx.mafia.ui.activities

import ru.zalririx.mafia.network.model.Store
import ru.zalririx.mafia.ui.NetworkCallBackProcessor

internal class NewStoresCallback(private val receiver: NetworkCallBackProcessor) : (List<Store>) -> Unit {

    override fun invoke(stores: List<Store>) = receiver.processNewStoresList(stores)

}
