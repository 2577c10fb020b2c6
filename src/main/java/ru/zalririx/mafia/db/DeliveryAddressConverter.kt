/*
 * Converts a list of stored addresses into network Address models by passing the whole list to the
 * AddressStored companion's convertListToAddresses.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.db.tables.AddressStored
import ru.zalririx.mafia.network.model.Address

internal class DeliveryAddressConverter(
    private val receiver: AddressStored.Companion
) : (List<AddressStored>) -> List<Address> {
    override fun invoke(p1: List<AddressStored>): List<Address> =
        receiver.convertListToAddresses(p1)
}
