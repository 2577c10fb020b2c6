/*
 * Turns a parsed Deeplink into one navigation call on a parent implementing OldStyleParent, chosen
 * by the link's subtype. Product links with a non-numeric id are first looked up through the data
 * layer, and the parent is called from that callback. The parent is held weakly, so links that
 * arrive after it is gone are dropped.
 */
package ru.zalririx.mafia.deeplinks

import java.lang.ref.WeakReference

import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.db.DataLayerInterface

/**
 * Process deeplinks to call fragments
 *
 * @param delegate Parent Activity which will perform commands received from deeplinks.
 */
class DeeplinkProcessor(delegate: OldStyleParent) {

    /**
     * In this class each method is called for exactly one link kind, and showProductFragment
     * always receives a numeric product id.
     */
    interface OldStyleParent {
        fun onCategorySelected(menuId: String)
        fun showShoppingCart()
        fun showOfficeFragment()
        fun showOrderList()
        fun showOffersFragment()
        fun showOfferFragment(id: String)
        fun showProductFragment(productId: Long)
        fun checkPromoCode(promo: String)
        fun showDeliveryMap()
    }

    private val delegate = WeakReference(delegate)

    private val dataLayer: DataLayerInterface
    get() {
        return ApplicationProvider.appDic.dataLayer
    }

    /**
     * @param link Deeplink to process
     */
    fun process(link: Deeplink) {
        val parent = delegate.get() ?: return

        if (link is Deeplink.Product) {
            // Example: apiId "42" gives 42 and is shown directly, while "margherita" gives null
            // and goes through the text-id lookup.
            val numericId = link.apiId.toLongOrNull()
            if (numericId == null) {
                // The callback holds parent strongly until it runs, and a null product means
                // nothing is shown.
                dataLayer.getProductByTextId(link.apiId) { product ->
                    product ?: return@getProductByTextId
                    parent.showProductFragment(product.id)
                }
            } else {
                parent.showProductFragment(numericId)
            }
        } else if (link is Deeplink.Category) {
            parent.onCategorySelected(link.menuId)
        } else if (link is Deeplink.Cabinet) {
            parent.showOfficeFragment()
        } else if (link is Deeplink.Orders) {
            parent.showOrderList()
        } else if (link is Deeplink.Offers) {
            parent.showOffersFragment()
        } else if (link is Deeplink.Offer) {
            parent.showOfferFragment(link.id)
        } else if (link is Deeplink.Favorites) {

        } else if (link is Deeplink.PromoCode) {
            parent.checkPromoCode(link.promo)
        } else if (link is Deeplink.ShoppingCart) {
            parent.showShoppingCart()
        } else if (link is Deeplink.Delivery) {
            parent.showDeliveryMap()
        }
    }
}
