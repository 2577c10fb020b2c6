/*
 * Takes the results of network calls and hands them to the data layer or to the listener. After
 * several of the lists are stored it sets DataModel.shared.dataStoreUpdated to the store that
 * changed. The listener is held weakly, so if it has been collected, a call that needs it does
 * nothing. processCalculatedOrder does the most work. It updates the cart total, brings cart
 * prices in line with the server's figures, passes promo-code bonuses to the cart's promocode
 * checker, then merges the special offers and may ask the listener to recalculate.
 */
package ru.zalririx.mafia.ui

import java.lang.ref.WeakReference
import ru.zalririx.mafia.MafiaApplication
import ru.zalririx.mafia.db.DataLayer
import ru.zalririx.mafia.db.tables.ProductInCart
import ru.zalririx.mafia.di.DIContainerInterface
import ru.zalririx.mafia.enums.NotApplicable
import ru.zalririx.mafia.enums.NotAuthorized
import ru.zalririx.mafia.enums.Ok
import ru.zalririx.mafia.enums.PromocodeCheckResult
import ru.zalririx.mafia.enums.PromocodeState
import ru.zalririx.mafia.network.model.Address
import ru.zalririx.mafia.network.model.ApplicationInfo
import ru.zalririx.mafia.network.model.City
import ru.zalririx.mafia.network.model.CityInfo
import ru.zalririx.mafia.network.model.Country
import ru.zalririx.mafia.network.model.MenuCategory
import ru.zalririx.mafia.network.model.Order
import ru.zalririx.mafia.network.model.OrderCalculated
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.network.model.Store
import ru.zalririx.mafia.network.model.User
import ru.zalririx.mafia.shoppingcart.Promotion
import ru.zalririx.mafia.ui.interfaces.CartFragmentInterface
import ru.zalririx.mafia.util.Logger

class NetworkCallBackProcessor(listener: Listener) {
    /**
     * Weak, so this processor does not keep the listener alive. Every use goes through get() with
     * ?., so a collected listener turns that call into a no-op.
     */
    private val listener: WeakReference<Listener>
    /**
     * Resolved from MafiaApplication.appDic once, on first use.
     */
    private val dic: DIContainerInterface by lazy {
        MafiaApplication.appDic
    }
    /**
     * Unlike dic, this is read again from MafiaApplication.appDic on every access.
     */
    private val dataLayer: DataLayer
        private get() = MafiaApplication.appDic.dataLayer

    init {
        this.listener = WeakReference(listener)
    }

    fun processUser(user: User?) {
        dataLayer.updateUserExceptPhone(user)
    }

    fun processMenuCategories(menuCategoriesList: List<MenuCategory?>?) {
        Logger.d(message = "processMenuCategories menuCategoriesList.size=" + (menuCategoriesList?.size))
        if (menuCategoriesList == null) return
        dataLayer.processNewCategories(menuCategoriesList)
        // The flag is set only after the data layer has taken the list. A null list returns early
        // with no notification.
        DataModel.shared.dataStoreUpdated = DataModel.DataStore.CATEGORIES
    }

    fun processNewProducts(fullMenu: List<Product>?) {
        Logger.d(message = "processNewProducts fullMenu.size=" + fullMenu?.size)
        if (fullMenu == null) return
        // The current order type from preferences goes in along with the menu.
        dataLayer.processNewProducts(fullMenu, dic.prefManager.orderType)
        DataModel.shared.dataStoreUpdated = DataModel.DataStore.PRODUCTS
    }

    fun processNewCities(cities: List<City>?) {
        if (cities == null) return
        dataLayer.processNewCities(cities)
        DataModel.shared.dataStoreUpdated = DataModel.DataStore.CITIES
    }

    fun processNewCountries(countries: List<Country?>?) {
        DataModel.shared.dataStoreUpdated = DataModel.DataStore.COUNTRIES
    }

    fun processCityInfo(cityInfo: CityInfo?) {
        if (cityInfo == null) return
        // Each of these lines fetches the listener and the city again. If either is null, that
        // line is skipped.
        listener.get()?.provideCurrentCity()?.processCallTime(cityInfo)
        listener.get()?.provideCurrentCity()?.minDeliveryCartAvailable = true
        listener.get()?.provideCurrentCity()?.minDeliveryCart = cityInfo.minDeliveryCart
        DataModel.shared.dataStoreUpdated = DataModel.DataStore.CITY_INFO
    }

    fun processNewStoresList(stores: List<Store>?) {
        if (stores == null) return
        dataLayer.processNewStores(stores)
        DataModel.shared.dataStoreUpdated = DataModel.DataStore.SHOPS
    }

    fun processNewOrdersList(orders: List<Order>?) {
        if (orders == null) return
        // Orders and delivery addresses update the data layer without setting dataStoreUpdated.
        dataLayer.processNewOrders(orders)
    }

    fun processDeliveryAddresses(addresses: List<Address>?) {
        if (addresses != null) dataLayer.processNewDeliveryAddresses(addresses)
    }

    fun processCalculatedOrder(order: OrderCalculated?) {
        if (order == null) return
        dic.shoppingCart.updateTotalPrice(order.total)
        // Captured once here and used later inside processPromotions, which may run from the
        // product lookup callback.
        val cfi = listener.get()?.cartFragment
        val updatedProducts: MutableList<ProductInCart> = ArrayList()
        // The price check runs inside this callback. processPromoForOrder and the offer merging
        // follow once this call returns.
        dataLayer.getCartContentSingle { value ->
            // Сверка цен продуктов в корзине с рассчитанными сервером; изменившиеся сохраняются.
            val items = order.items
            for (productInCart in value) {
                val productId = productInCart.productId
                val map = productInCart.toppingWithCountHashMap()
                var productCalculated: OrderCalculated.ProductCalculated? = null
                // A cart line matches the first calculated item with the same productId and the
                // same topping-id-to-count map. So two lines of one product with different
                // toppings match different items.
                for (calculated in items) {
                    if (calculated.productId == productId && calculated.getToppingsIdsWithCount() == map) {
                        productCalculated = calculated
                        break
                    }
                }
                if (productCalculated != null && productCalculated.fullPrice != productInCart.price) {
                    // The old price is priceOld when it is non-zero, otherwise priceOrig. Example:
                    // priceOld 0, priceOrig 500, fullPrice 450 gives price 450 and old price 500.
                    // Lines with no match, or with an unchanged price, are left alone.
                    val orig =
                        if (productCalculated.priceOld != 0f) productCalculated.priceOld else productCalculated.priceOrig
                    productInCart.setPrice(productCalculated.fullPrice)
                    productInCart.setPriceOld(orig)
                    updatedProducts.add(productInCart)
                }
            }
            // Called even when no price changed, in which case the list is empty.
            dataLayer.updateCartContent(updatedProducts)
        }
        // The promo code is processed even when the cart turns out to be empty below.
        processPromoForOrder(order)

        val shoppingCartContentList = dic.shoppingCart.getCurrentCartContent().value
        // A null or empty cart stops here, so the stored special offers are not replaced.
        if (shoppingCartContentList.isNullOrEmpty()) {
            return
        }
        // Обновляем предложения по акциям и уточняем по продуктам
        val oldPromotions = dic.shoppingCart.specialOffers
        // Server offers keyed by id. If two share an id, associateBy keeps the later one.
        val promoMap = order.specialOffers
            .map { offer -> Promotion.createFromApi(offer) }
            .associateBy{ it.id }
            .toMutableMap()
        val promotions = ArrayList<Promotion>()
        // Known offers that the server still returns are updated and keep their old order. Ones it
        // no longer returns are dropped, and new ones are appended. Example: old [A, B] and server
        // [B, C] give [B updated, C].
        for (promo in oldPromotions) {
            promoMap.remove(promo.id)?.let {
                promotions.add(promo.updatePromoIfNeeded(it))
            }
        }
        promotions.addAll(promoMap.values)
        // Product ids across all offers, duplicates included.
        val promoProductIds = promotions.flatMap { promo -> promo.productIds }

        // Shared by both branches below, so the same steps run whether or not products are loaded
        // first.
        val processPromotions = Runnable {
            dic.shoppingCart.updateSpecialOffers(promotions)
            cfi?.updateUserRules(promotions)
            if (!Promotion.compareLists(oldPromotions, promotions)) { // Если правило поменялось или исчезло, то пересчитываем заказ
                listener.get()?.calculate()
            }
        }

        if (promoProductIds.isNotEmpty()) {
            dataLayer.getProductsInIdList(promoProductIds) { products ->
                val productsMap = products?.associateBy { it.id } ?: emptyMap()
                for (promo in promotions) {
                    promo.setProductReferences(productsMap)
                }
                processPromotions.run()
            }
        } else {
            processPromotions.run()
        }
    }

    /**
     * When the order or its bonuses are null, null is passed on, and the checker treats that as
     * resetting its state.
     */
    private fun processPromoForOrder(order: OrderCalculated?) {
        var promoCodeResult: PromocodeCheckResult? = null
        val bonuses = order?.promoCodeBonuses
        if (bonuses != null) {
            val message = bonuses.message
            val remark = bonuses.remark
            val status = bonuses.status
            // The order's own promoCode wins over the one in the bonuses.
            val promoCode = order?.promoCode ?: bonuses.promoCode
            val nominal = bonuses.nominal
            Logger.d(message = "processPromoCodeChecked promoCode=$promoCode")
            val state: PromocodeState
            // "active" and "not_used" count as accepted, and "client_required" means the user must
            // sign in. Any other status becomes NotApplicable carrying the raw status.
            state = when (status) {
                "active", "not_used" -> Ok(
                    message, remark
                )
                "client_required" -> NotAuthorized(message, remark)
                else -> NotApplicable(status, message, remark)
            }
            promoCodeResult = PromocodeCheckResult(promoCode, state, nominal)
        }
        // If the cart has no checker, the result is dropped.
        dic.shoppingCart.promocodeChecker?.processPromoCodeChecked(promoCodeResult)
    }

    fun processApplicationInfo(appInfo: ApplicationInfo?) {
        if (appInfo == null) return
        listener.get()?.processAppInfo(appInfo)
    }

    /**
     * Implemented by the caller. calculate is called to request a new order calculation when the
     * offers change.
     */
    interface Listener {
        fun provideCurrentCity(): City?
        fun processAppInfo(appInfo: ApplicationInfo?)
        fun calculate()
        val cartFragment: CartFragmentInterface?
    }
}
