/*
 * Callback for the stored product list: it collects the products whose id is in stoppedIds, asks
 * the product repository to delete them, then disposes the subscription held in the shared
 * reference.
 */
package ru.zalririx.mafia.db

import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Ref
import ru.zalririx.mafia.db.tables.ProductStored

internal class ProcessStoppedProductsDeleter(
        private val stoppedIds: List<Long>,
        private val impl: DataLayerImpl,
        private val productsDisposable: Ref.ObjectRef<Disposable?>
): (List<ProductStored>) -> Unit {
    override fun invoke(products: List<ProductStored>) {
        val toDelete = ArrayList<ProductStored>()
        for (product: ProductStored in products)
            // List.contains is a linear scan, so the cost grows with products times stopped ids.
            if (stoppedIds.contains(product.id))
                toDelete.add(product)
        // For example, with stoppedIds [3, 7] and products 1, 3 and 7, two are deleted and the log
        // reads "deleted 2"; with no match, no delete is issued.
        if (toDelete.isNotEmpty())
            impl.subscribeDefault(impl.productRepo.deleteProducts(toDelete), "processStoppedProducts. deleted ${toDelete.size}")
        // Disposal happens whether or not anything was deleted.
        productsDisposable.element?.dispose()
    }
}
