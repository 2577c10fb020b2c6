/*
 * Runs when no stored gifts were found. It inserts every incoming gift whose expiration passes
 * dateGreaterOrNull, with no diffing, and subscribes to the insert through subscribeDefault.
 */
package ru.zalririx.mafia.db

import java.util.HashMap
import kotlin.jvm.internal.Lambda
import ru.zalririx.mafia.db.tables.ProductGiftEntity

internal class UpdateUserGiftsInsert(
        private val impl: DataLayerImpl,
        private val giftProducts: HashMap<Long, ProductGiftEntity>
        ) : Lambda<Unit>(0), () -> Unit
{
    override fun invoke() {
        val completable = impl.productGiftRepo.addGifts(
                *giftProducts.values.filter {
                    impl.dateGreaterOrNull(it.dateExpiration)
                }.toTypedArray()

        )

        // A null completable from addGifts means nothing is subscribed.
        completable?.let {
            impl.subscribeDefault(it, "updateUserGifts. inserted")
        }
    }
}
