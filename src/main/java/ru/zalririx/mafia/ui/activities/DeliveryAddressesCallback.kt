/*
 * Wraps a NetworkCallBackProcessor as a function and forwards each received address list to
 * processDeliveryAddresses unchanged.
 */
package ru.zalririx.mafia.ui.activities

import ru.zalririx.mafia.network.model.Address
import ru.zalririx.mafia.ui.NetworkCallBackProcessor

internal class DeliveryAddressesCallback(
    private val receiver: NetworkCallBackProcessor
) : (List<Address>) -> Unit {

    override fun invoke(addresses: List<Address>) = receiver.processDeliveryAddresses(addresses)

}
