/*
 * Adapts an RxJava Consumer into a Kotlin function, forwarding each delivered address list to it
 * unchanged.
 */
package ru.zalririx.mafia.db

import io.reactivex.functions.Consumer
import ru.zalririx.mafia.network.model.Address

internal class DeliveryAddressesListener(
    private val receiver: Consumer<List<Address>>
) : (List<Address>) -> Unit {
    override fun invoke(it: List<Address>) {
        receiver.accept(it)
    }
}
