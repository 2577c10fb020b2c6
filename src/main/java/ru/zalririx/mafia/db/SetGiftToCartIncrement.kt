/*
 * Applies a change in cart count to one gift entity, then saves the entity through the gift
 * repository and reports the save through subscribeDefault.
 */
package ru.zalririx.mafia.db

import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Lambda
import ru.zalririx.mafia.db.tables.ProductGiftEntity

internal class SetGiftToCartIncrement(private val increment: Int, private val impl: DataLayerImpl) :
    Lambda<Unit>(1), (ProductGiftEntity) -> Unit
{

    override fun invoke(entity: ProductGiftEntity) {

        val maxValue = entity.availableQuantity
        val result = entity.countInCart + increment

        // Out-of-range results reset the count to 0 instead of clamping. For example, count 2 and
        // availableQuantity 4: increment 3 gives 5, so the count becomes 0; increment -1 gives 1,
        // which is kept.
        if (result >= 0 && result <= maxValue) {
            entity.countInCart += increment
        } else {
            entity.countInCart = 0
        }

        // If updateGifts returns null, nothing is saved or subscribed.
        impl.productGiftRepo.updateGifts(entity)?.observeOn(Schedulers.io())?.let {
            impl.subscribeDefault(it, "setGiftToCart updated successfully")
        }
    }
}
