/*
 * Passes the selected address to the listener and then disposes the subscription kept in the
 * shared reference, so the listener receives one emission.
 */
package ru.zalririx.mafia.db

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref
import ru.zalririx.mafia.network.model.Address

internal class SelectedAddressListener(private val listener: Consumer<Address>,
                                       private val disposable: Ref.ObjectRef<Disposable>
) : Function1<Address, Unit> {

    override fun invoke(address: Address) {
        // An empty address reaches the listener as null, not as an empty object.
        listener.accept(if (address.isEmpty) null else address)
        disposable.element?.dispose()
    }
}
