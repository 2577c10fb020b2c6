/*
 * Callback for a stored store: it writes the stopped product ids into the store in serialized
 * form, saves the store through the store repository, then disposes the subscription held in the
 * shared reference.
 */
package ru.zalririx.mafia.db

import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Ref
import ru.zalririx.mafia.db.tables.StoreStored
import ru.zalririx.mafia.util.Serializer

internal class ProcessStoppedProductsStoreSaver(
        private val stoppedIds: List<Long>,
        private val impl: DataLayerImpl,
        private val storesDisposable: Ref.ObjectRef<Disposable?>
): (StoreStored) -> Unit {
    override fun invoke(store: StoreStored) {
        // Any earlier stoppedProductsIds value is replaced, not merged.
        store.stoppedProductsIds = Serializer.serializeList(stoppedIds)
        impl.subscribeDefault(impl.storeRepo.addStore(store), "processStoppedProducts. inserted")
        storesDisposable.element?.dispose()
    }
}
