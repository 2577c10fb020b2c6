/*
 * Exposes the stored-to-network address conversion as one shared function object that can be
 * passed wherever a mapper is expected.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.db.tables.AddressStored
import ru.zalririx.mafia.network.model.Address

internal object AddressStoredConverter : Function1<AddressStored, Address> {
    override fun invoke(storedAddress: AddressStored): Address {
        return storedAddress.convertToAddress()
    }
}
