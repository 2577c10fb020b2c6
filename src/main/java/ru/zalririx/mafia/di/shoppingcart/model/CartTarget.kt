/*
 * Represents how the cart is fulfilled: pick-up from a store or delivery to an address, both
 * serialized via Codable with CodingKeys naming the stored fields. Delivery edits its address on a
 * copy and saves the whole target under CART_TARGET, and decode rebuilds and filters a stored
 * target.
 */
package ru.zalririx.mafia.di.shoppingcart.model

import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.network.model.Address
import ru.zalririx.mafia.util.Codable
import ru.zalririx.mafia.util.CodingKey

abstract class CartTarget private constructor() : Codable() {

    data class PickUp(val storeId: Int? = null) : CartTarget() {
        enum class CodingKeys {
            @CodingKey(serializableField = "storeId")
            STORE_ID
        }
    }

    data class Delivery(private var _address: Address? = null) : CartTarget() {
        val address: Address? get() = _address
        fun set(value: String?, unit: Address.AddressUnit) {
            // Edits a copy rather than the current address; with no address the call returns early
            // and nothing is stored.
            val addressCopy = _address?.copy() ?: return
            when (unit) {
                Address.AddressUnit.FLOOR -> addressCopy.floor = value?.toIntOrNull()
                Address.AddressUnit.ENTRANCE -> addressCopy.entrance = value
                Address.AddressUnit.APARTMENT -> addressCopy.apartment = value
                else -> {}
            }
            _address = addressCopy
            // Stores a fresh Delivery so the saved target matches the edited address.
            ApplicationProvider.appDic.prefManager.storeObject(CART_TARGET, Delivery(_address))
        }

        enum class CodingKeys {
            @CodingKey(serializableField = "_address")
            ADDRESS
        }
    }

    companion object {
        const val CART_TARGET = "CART_TARGET"

        // Tries Delivery first, then PickUp; a pick-up without a store or a delivery
        // with an invalid address is dropped.
        fun decode(stringValue: String?): CartTarget? {
            if (stringValue == null) return null

            val decoded: CartTarget? = Codable.decode(Delivery::class, stringValue)
                ?: Codable.decode(PickUp::class, stringValue)
            // A null address makes isValid() yield null, which is not false, so a Delivery without
            // an address is kept.
            return when (decoded) {
                is CartTarget.PickUp -> if (decoded.storeId != null) decoded else null
                is CartTarget.Delivery -> if (decoded.address?.isValid() != false) decoded else null
                else -> null
            }
        }
    }
}
