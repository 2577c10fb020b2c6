/*
 * Reconciles stored gift rows with a map of incoming gifts keyed by id, then asks the gift
 * repository to insert, update and delete. Each stored row is matched by removing its id from the
 * map, so after the loop the map holds only ids not yet on disk. Those are inserted if
 * dateGreaterOrNull accepts their expiration. Matched rows are kept, replaced or deleted by
 * comparing expiration date and available quantity.
 */
package ru.zalririx.mafia.db

import java.util.HashMap
import kotlin.jvm.internal.Lambda
import ru.zalririx.mafia.db.tables.ProductGiftEntity

internal class UpdateUserGiftsDiff(private val giftProducts: HashMap<Long, ProductGiftEntity>, private val impl: DataLayerImpl)
    : Lambda<Unit>(1), (List<ProductGiftEntity>) -> Unit
{
    override fun invoke(list: List<ProductGiftEntity>) {

        val toUpdate = mutableListOf<ProductGiftEntity>()
        val toDelete = mutableListOf<ProductGiftEntity>()

        for (diskProduct in list) {
            // Removing instead of reading is what leaves only new ids in giftProducts for the
            // insert step below; it also changes the caller's map.
            val incomingProduct = giftProducts.remove(diskProduct.id)

            if (incomingProduct == null) {
                toDelete.add(diskProduct)
                continue
            }

            // An unchanged row stays as it is, with its stored countInCart, unless its expiration
            // no longer passes dateGreaterOrNull; then it is deleted.
            if (incomingProduct.dateExpiration == diskProduct.dateExpiration &&
                incomingProduct.availableQuantity == diskProduct.availableQuantity
            ) {
                if (!impl.dateGreaterOrNull(incomingProduct.dateExpiration)) {
                    toDelete.add(diskProduct)
                }
            } else if (impl.dateGreaterOrNull(incomingProduct.dateExpiration)) {
                toUpdate.add(incomingProduct)
            } else {
                toDelete.add(diskProduct)
            }
        }

        giftProducts.values.filter { impl.dateGreaterOrNull(it.dateExpiration) }.let {
            impl.productGiftRepo.addGifts(*it.toTypedArray())?.let { completable ->
                impl.subscribeDefault(completable, "updateUserGifts. inserted")
            }
        }

        impl.productGiftRepo.updateGifts(*toUpdate.toTypedArray())?.let { completable ->
            impl.subscribeDefault(completable, "updateUserGifts. updated")
        }

        // Delete is subscribed even when toDelete is empty. Insert and update are skipped when the
        // repository returns null.
        impl.subscribeDefault(
            impl.productGiftRepo.deleteProducts(toDelete.toList()),
            "updateUserGifts. deleted"
        )
    }
}
