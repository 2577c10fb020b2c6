/*
 * Wires a product's choose, plus and minus buttons to the cart. Clicks on each button are grouped
 * into bursts, and each burst becomes one signed cart change. The change is first checked against
 * the data layer's stop list, then applied through addToCart. Only after addToCart calls back is
 * an add or remove statistics event reported for the same amount.
 */
package ru.zalririx.mafia.util

import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.db.DataLayerInterface
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.statistics.StatisticProduct
import ru.zalririx.mafia.statistics.StatisticService

object CartUtils {

    /**
     * Looked up from ApplicationProvider on each access rather than cached.
     */
    private val dataLayer: DataLayerInterface
        get() = ApplicationProvider.appDic.dataLayer

    private const val MAX_PRODUCT_COUNT_IN_CART = 999
    /**
     * Quiet period, in milliseconds, that closes a click burst on each of the three buttons.
     */
    const val CLICKS_DEBOUNCE_RATE_MS = 300L

    fun initAddToCart(context: Any?,
                      chooseBtn: View?,
                      plusBtn: View?,
                      minusBtn: View?,
                      productForCart: Product?,
                      source: StatisticService.EventSource) {

        // If any button or the product is missing, no subscriptions are made.
        if (chooseBtn == null || plusBtn == null || minusBtn == null || productForCart == null) return

        // Maps a signed count to an event: -3 reports RemoveFromCart with 3, +2 reports AddToCart
        // with 2, and 0 reports nothing.
        val statusCallback = { count: Int ->
            when {
                count < 0 -> {
                    StatisticService.safeReport(StatisticService.RemoveFromCart(StatisticProduct.create(productForCart), (-count).toUInt(),
                        source))
                }
                count > 0 -> {
                    StatisticService.safeReport(StatisticService.AddToCart(StatisticProduct.create(productForCart), count.toUInt(),
                        source))
                }
            }
        }

        // Clicks are collected until the stream has been quiet for the debounce period
        val chooseClicks = RxView.clicks(chooseBtn).share()
        // share() makes the buffer and its debounce boundary use one click subscription. Three
        // clicks close together then come out as one list of size 3 on the main thread.
        chooseClicks.buffer(chooseClicks.debounce(CLICKS_DEBOUNCE_RATE_MS, TimeUnit.MILLISECONDS))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(getConsumer(context, productForCart, 1, statusCallback))

        val plusClicks = RxView.clicks(plusBtn).share()
        plusClicks.buffer(plusClicks.debounce(CLICKS_DEBOUNCE_RATE_MS, TimeUnit.MILLISECONDS))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(getConsumer(context, productForCart, 1, statusCallback))

        val minusClicks = RxView.clicks(minusBtn).share()
        // Minus bursts use sign -1, so they turn into removals.
        minusClicks.buffer(minusClicks.debounce(CLICKS_DEBOUNCE_RATE_MS, TimeUnit.MILLISECONDS))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(getConsumer(context, productForCart, -1, statusCallback))
    }

    /**
     * Turns a burst into count = size × sign, for example 3 minus clicks into -3. If the product
     * is in the stop list, the whole burst is dropped. Otherwise the status callback runs only
     * from addToCart's completion callback.
     */
    private fun getConsumer(context: Any?, productForCart: Product, sign: Int, statusCallback: (Int) -> Unit) =
        Consumer<List<Any>> {
            val count = it.size * sign

                if (dataLayer.checkInStopList(productForCart.id, context)) return@Consumer

                dataLayer.addToCart(context, productForCart, count) {
                    statusCallback(count)
                }
            }
}
