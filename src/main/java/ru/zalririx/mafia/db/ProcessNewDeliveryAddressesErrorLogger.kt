/*
 * Error callback that logs the throwable's message through Logger.e, prefixed with
 * processNewDeliveryAddresses.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.util.Logger

internal object ProcessNewDeliveryAddressesErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Logger.e(message = "Error in processNewDeliveryAddresses: ${throwable.message}")
    }
}
