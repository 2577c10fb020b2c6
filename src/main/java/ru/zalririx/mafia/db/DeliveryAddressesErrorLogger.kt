/*
 * Error callback for getDeliveryAddresses that hands only the throwable's message text to
 * Logger.e.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.util.Logger

internal object DeliveryAddressesErrorLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Logger.e(message = "Error in getDeliveryAddresses: ${it.message}")
    }
}
