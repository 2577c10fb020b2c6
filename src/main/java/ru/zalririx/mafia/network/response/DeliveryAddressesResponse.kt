/*
 * Lists the delivery addresses from data.addresses and returns null whenever data or addresses did
 * not arrive.
 */
package ru.zalririx.mafia.network.response

import ru.zalririx.mafia.network.base.NetBaseResponse
import ru.zalririx.mafia.network.model.Address

class DeliveryAddressesResponse : NetBaseResponse() {

    private var data: Data? = null

    fun getAddresses(): List<Address>? = data?.addresses

    private class Data(val addresses: List<Address>? = null)
}
