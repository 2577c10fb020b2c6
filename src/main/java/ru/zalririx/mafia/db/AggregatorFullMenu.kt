/*
 * Builds a menu that maps category and menu ids to products from a flat list of stored products,
 * and collects wok, pizza and soup constructor components along the way. All of the work happens
 * once, during construction, through convertFlatListToMenu. Items on the shopping cart's current
 * stop list are dropped and the rest are converted to Product. Super cards are then resolved
 * against an id map of those same instances. Each remaining product is filed under its menus and
 * category, or routed into the wok or soup aggregators. Pizza toppings are then read back from the
 * built pages, and a wok box priced at zero takes its price from its parts.
 */
package ru.zalririx.mafia.db

import android.text.TextUtils
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.db.tables.ProductStored
import ru.zalririx.mafia.extensions.getOrNull
import ru.zalririx.mafia.network.model.MenuCategory
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.util.AppUtils
import ru.zalririx.mafia.util.Logger

class AggregatorFullMenu(flatList: List<ProductStored>) {

    /**
     * Null when the input list is empty; otherwise the lists it holds are copies detached from the
     * ones built during conversion.
     */
    var menu: HashMap<Long, List<Product>>? = null

    /**
     * Assigned only when the input list is non-empty, so these stay null for an empty list.
     */
    var wokComponents: AggregatorWok? = null
    var pizzaComponents: AggregatorPizza? = null
    private var soupComponents: AggregatorSoup? = null

    init {
        menu = convertFlatListToMenu(flatList)
    }

    private fun convertFlatListToMenu(flatList: List<ProductStored>): HashMap<Long, List<Product>>? {
        // Returning here skips aggregator creation, so menu and every component aggregator remain
        // null.
        if (AppUtils.isEmpty(flatList)) return null

        val fullMenu = HashMap<Long, MutableList<Product>>()

        val withoutStopList = ArrayList<ProductStored>()
        for(pojo in flatList) {
            if (!ApplicationProvider.appDic.shoppingCart.currentStopList.contains(pojo.id)) {
                withoutStopList.add(pojo)
            }
        }
        val converted = withoutStopList.map { it.convertToProduct() }
        // The map holds the same Product instances as converted, so the flags, typeId and prices
        // set by processSuperCards are seen by the loop below; for duplicate ids the last product
        // wins.
        val copy = convertProductsToMap(converted)

        // Created before routing because processWokOrSoup adds through safe calls and would
        // silently drop components into a null aggregator.
        wokComponents = AggregatorWok()
        pizzaComponents = AggregatorPizza()
        soupComponents = AggregatorSoup()
        processSuperCards(copy)

        for (product in converted) {

            // Skips components claimed by a super card and super cards left without a usable
            // component.
            if (product.toBeFiltered) continue

            // объединнные по меню
            product.menus?.let {
                for (menuId in it) {
                    val menuCategoryId = menuId
                    addToPageOrCreateOne(product, menuCategoryId, fullMenu)
                }
            }

            // The list is cleared each time, so only the last wok box seen is kept, and it never
            // goes onto a page.
            if (product.id == Product.WOK_BOX_ID) {
                product.constructorBaseCost = product.price
                wokComponents?.wokForCart?.clear()
                wokComponents?.wokForCart?.add(product)
                continue
            }

            // Typed products go only to the aggregators, never to a page; a type matching no
            // branch is dropped from both.
            if (!TextUtils.isEmpty(product.type)) {
                processWokOrSoup(product)
            } else {
                addToPageOrCreateOne(product, product.menuCategoryId, fullMenu)
            }
        }

        // set toppings for pizza
        pizzaComponents?.toppings = fullMenu[MenuCategory.PIZZA_TOPPINGS_ID_MAFIA]?.toList()

        val wok = wokComponents?.wokForCart
        val wokBases = wokComponents?.wokBases
        val wokSauces = wokComponents?.wokSauces
        // Example: wok box price 0, first base 150, first sauce 30 gives price and
        // constructorBaseCost 180; a non-zero price is kept as it is.
        if (AppUtils.notEmpty(wok) && AppUtils.notEmpty(wokBases) && AppUtils.notEmpty(wokSauces)) {
            val price = wok!![0].price
            if (price == 0f) {
                val priceWokBase = wokBases?.get(0)?.price ?: 0f
                val priceWokSauce = wokSauces?.get(0)?.price ?: 0f
                wok[0].price = priceWokBase + priceWokSauce
                wok[0].constructorBaseCost = wok[0].price
            }
        }

        val copiedMap = HashMap<Long, List<Product>>()
        for ((key, value) in fullMenu) {
            copiedMap[key] = value.toList()
        }
        return copiedMap
    }

    private fun convertProductsToMap(products: List<Product>) : HashMap<Long, Product> {
        val map = HashMap<Long, Product>()
        products.forEach { map[it.id] = it }
        return map
    }

    /**
     * Appends to the existing list for menuId, or starts a new list with this product.
     */
    private fun addToPageOrCreateOne(product: Product, menuId: Long, fullMenu: HashMap<Long, MutableList<Product>>) {
        var productList = fullMenu[menuId]
        if (productList == null) {
            productList = mutableListOf(product)
            fullMenu[menuId] = productList
        } else {
            productList.add(product)
        }
    }

    private fun processWokOrSoup(next: Product) {
        when (next.type) {
            Product.WOK_BASE -> wokComponents?.wokBases?.add(next)
            Product.WOK_SAUCE -> wokComponents?.wokSauces?.add(next)
            Product.WOK_EXTRA_SAUCE -> wokComponents?.wokExtraSauces?.add(next)
            Product.WOK_MEAT -> wokComponents?.wokMeat?.add(next)
            Product.WOK_TOPPING -> wokComponents?.wokToppings?.add(next)
            Product.WOK_FOR_CART -> wokComponents?.wokForCart?.add(next)
            Product.SOUP_BASE -> soupComponents?.soupBases?.add(next)
            Product.SOUP_MEAT -> soupComponents?.soupMeat?.add(next)
            Product.SOUP_TOPPING -> soupComponents?.soupToppings?.add(next)
            Product.SOUP_BOUILLON -> soupComponents?.bouillons?.add(next)
        }
    }

    /**
     * Iteration follows HashMap order, so a super card already hidden as another card's component
     * is skipped here.
     */
    private fun processSuperCards(products: HashMap<Long, Product>) {
        for (superCard in products.values) {
            val components = superCard.productComponents
            if (!superCard.isSuperCard || superCard.toBeFiltered) continue

            Logger.v(message = "processSuperCards. product=${superCard.title}, id=${superCard.id}, components.size=${components?.size}")

            if (components.isNullOrEmpty()) {
                superCard.toBeFiltered = true
            } else {
                for (component in components) {
                    val productForCart = products.getOrNull(component.productId)
                    productForCart?.typeId = superCard.typeId
                    component.productForCart = productForCart
                    productForCart?.toBeFiltered = true
                }

                var p: Product? = null
                for (component in components) {
                    if (component.productForCart != null) {
                        p = component.productForCart
                        break
                    }
                }

                if (p == null) {
                    superCard.toBeFiltered = true
                    continue
                }

                superCard.price = p.price
                superCard.priceOld = p.priceOld
                superCard.images = p.images
            }
        }
    }
}
