/*
 * Callback for the stored store list: it marks only the store with storeId as selected, writes the
 * whole list back through addStores, then disposes the subscription in the shared reference.
 */
package ru.zalririx.mafia.db

import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Ref
import ru.zalririx.mafia.db.tables.StoreStored

internal class SelectStoreSaver(
        private val storeId: Long,
        private val impl: DataLayerImpl,
        private val disposable: Ref.ObjectRef<Disposable?>
): (List<StoreStored>) -> Unit {

    override fun invoke(stores: List<StoreStored>) {
        for (store: StoreStored in stores)
            // For example, with storeId 5 and stores 4 and 5, store 5 becomes selected and store 4
            // is cleared; if no id matches, none stays selected.
            store.isSelected = store.id == storeId
        impl.subscribeDefault(
                impl.storeRepo.addStores(stores),
                "selectStore. inserted")
        disposable.element?.dispose()
    }
}
