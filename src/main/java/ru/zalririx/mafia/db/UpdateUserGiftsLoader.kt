/*
 * Builds gift entities from the stored products that have a matching entry in giftMap. It then
 * loads the saved gifts off the main thread and routes the result to the diff, insert or failure
 * callback. Products with no gift entry are skipped. Each entity takes its quantity and parsed
 * expiration from the gift and starts with countInCart 0.
 */
package ru.zalririx.mafia.db

import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale
import kotlin.jvm.internal.Lambda
import ru.zalririx.mafia.db.domains.ProductGift
import ru.zalririx.mafia.db.tables.ProductGiftEntity
import ru.zalririx.mafia.db.tables.ProductStored

internal class UpdateUserGiftsLoader(private val giftMap: Map<Long, ProductGift>, private val impl: DataLayerImpl)
    : Lambda<Unit>(1), (List<ProductStored>) -> Unit
{
    override fun invoke(list: List<ProductStored>) {

        val giftProducts = HashMap<Long, ProductGiftEntity>()
        // Expiration strings must match this pattern. parse uses the default time zone and throws
        // ParseException on a mismatch, which is not caught here.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

        for (product in list) {
            val prod = giftMap[product.id] ?: continue

            val entity = ProductGiftEntity(
                product.id,
                prod.quantity,
                prod.expirationDate?.let {
                    format.parse(it)
                },
                0)

            // The map is keyed by product id, so a duplicate id in list keeps the last entity.
            giftProducts[entity.id] = entity
        }

        // load the stored gifts to diff them against the new ones
        impl.productGiftRepo.loadAllGiftsSingle()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .let {
                // Success goes to UpdateUserGiftsDiff, the empty-result case to
                // UpdateUserGiftsInsert, and other errors to UpdateUserGiftsFailure. Both the diff
                // and the insert callback receive the same giftProducts map.
                impl.subscribe(
                    it,
                    onSuccess = UpdateUserGiftsDiff(
                        giftProducts, impl
                    ),
                    onEmpty = UpdateUserGiftsInsert(
                        impl,
                        giftProducts
                    ),
                    onError = UpdateUserGiftsFailure
                )
            }
    }
}
