/*
 * Turns incoming app links into Deeplink values. A Uri is first folded into a path string. The
 * string parse then tests that path against prefixes read from string resources, in a fixed order,
 * and takes ids from path segments by their position. Unmatched input yields null.
 */
package ru.zalririx.mafia.deeplinks

import android.net.Uri
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.R

sealed class Deeplink {

    object Home : Deeplink()
    object Offers : Deeplink()
    object Shops : Deeplink()
    object Delivery : Deeplink()
    object Orders : Deeplink()
    object Favorites : Deeplink()
    object Cabinet : Deeplink()

    object ShoppingCart : Deeplink()

    data class Offer(val id: String) : Deeplink()
    data class Category(val menuId: String) : Deeplink()
    data class Product(val apiId: String, val menuId: String?) : Deeplink()
    data class PromoCode(val promo: String) : Deeplink()

    /**
     * True only for Orders, Favorites, Cabinet, PromoCode, Delivery and ShoppingCart; every other
     * variant gives false.
     */
    fun isPrivate(): Boolean = when (this) {
        is Orders -> true
        is Favorites -> true
        is Cabinet -> true
        is PromoCode -> true
        is Delivery -> true
        is ShoppingCart -> true
        else -> false
    }

    /**
     * Only the object variants use this, giving their simple name, a newline, then Any's
     * class@hash text; the data classes generate their own toString.
     */
    override fun toString(): String = "${javaClass.simpleName}\n${super.toString()}"


    /**
     * These values are read when the Deeplink class is first initialised, so the application
     * context must already be reachable at that point.
     */
    companion object {
        // DO NOT CHANGE!
        private val LINK_OFFERS = ApplicationProvider.appContext.resources.getString(R.string.deeplink_offers)
        private val LINK_SHOPS = ApplicationProvider.appContext.resources.getString(R.string.deeplink_addresses)
        private val LINK_DELIVERY_INFO = ApplicationProvider.appContext.resources.getString(R.string.deeplink_delivery_info)
        private val LINK_CATEGORY = ApplicationProvider.appContext.resources.getString(R.string.deeplink_menu)
        private val LINK_PRODUCT = ApplicationProvider.appContext.resources.getString(R.string.deeplink_product)
        private val LINK_ORDERS = ApplicationProvider.appContext.resources.getString(R.string.deeplink_orders)
        private val LINK_FAVORITES = ApplicationProvider.appContext.resources.getString(R.string.deeplink_favorites)
        private val LINK_CABINET = ApplicationProvider.appContext.resources.getString(R.string.deeplink_cabinet)
        private val LINK_PROMO_CODE = ApplicationProvider.appContext.resources.getString(R.string.deeplink_promo_code)


        fun parse(incomingURI: Uri): Deeplink? {
            val path = incomingURI.path ?: ""
            val host = incomingURI.host ?: ""
            // A host without a dot is treated as the first path segment, so host offers with path
            // /5 becomes /offers/5. A dotted host is dropped.
            val pathWithHost = if (host.isNotEmpty() && !host.contains('.')) "/$host$path" else path
            return parse(pathWithHost)
        }

        fun parse(incomingPath: String): Deeplink? {
            // Adds a missing leading slash so that drop(1) and the prefix checks work alike; an
            // empty string stays empty and maps to Home.
            val path = if (incomingPath.isNotEmpty() && !incomingPath.startsWith('/'))"/$incomingPath" else incomingPath
            val pathWithoutSlash = path.drop(1)
            // "/x/42" splits into [x, 42], a count of 2; a trailing slash adds an empty last
            // segment and raises the count.
            val pathParts = pathWithoutSlash.split('/')
            var deeplink: Deeplink? = null

            // Branches are tried from top to bottom, so when one link prefix begins another, the
            // earlier branch wins.
            when {
                path.isEmpty() || path == "/" -> deeplink = Home
                path.startsWith(LINK_SHOPS) -> deeplink = Shops
                path.startsWith(LINK_DELIVERY_INFO) -> deeplink = Delivery
                path.startsWith(LINK_ORDERS) -> deeplink = Orders
                path.startsWith(LINK_FAVORITES) -> deeplink = Favorites
                path.startsWith(LINK_CABINET) -> deeplink = Cabinet
                path.startsWith(LINK_OFFERS) -> {
                    deeplink = if (pathParts.size == 2) Offer(pathParts[1]) else Offers
                }
                // Product and PromoCode need exactly two segments; any other count leaves the
                // result null.
                path.startsWith(LINK_PRODUCT) -> {
                    if (pathParts.size == 2) deeplink = Product(pathParts[1], null)
                }
                path.startsWith(LINK_PROMO_CODE) -> {
                    if (pathParts.size == 2) deeplink = PromoCode(pathParts[1])
                }
                // Two segments give a Category. Three segments give a Product whose menuId is the
                // middle segment, so [c, 7, 99] yields Product("99", "7").
                path.startsWith(LINK_CATEGORY) -> {
                    when (pathParts.size) {
                        2 -> deeplink = Category(pathParts[1])
                        3 -> deeplink = Product(pathParts[2], pathParts[1])
                    }
                }
            }
            return deeplink
        }


    }

}
