/*
 * Holds the product lists that make up one wok order, one list per component group. clone passes
 * each public list through Product.cloneList into a new aggregator, and isFullyAssembled needs
 * only the cart, base and sauce lists to be non-empty. Meat, toppings and extra sauces can be
 * switched off and on: disabling parks the list in a private backup and leaves an empty list, and
 * enabling puts the backup back.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.util.AppUtils
import ru.zalririx.mafia.util.Logger

class AggregatorWok : Cloneable {

    var wokForCart: MutableList<Product> = ArrayList()
    var wokBases: MutableList<Product> = ArrayList()
    var wokSauces: MutableList<Product> = ArrayList()
    var wokMeat: MutableList<Product> = ArrayList()
    var wokToppings: MutableList<Product> = ArrayList()
    var wokExtraSauces: MutableList<Product> = ArrayList()

    private var wokMeatCopy: MutableList<Product>? = null
    private var wokToppingsCopy: MutableList<Product>? = null
    private var wokExtraSaucesCopy: MutableList<Product>? = null

    /**
     * The backup lists are not rebuilt here, so after super.clone the clone refers to the same
     * backup lists as the source.
     */
    public override fun clone(): AggregatorWok {
        return try {
            val wok = super.clone() as AggregatorWok
            wok.wokForCart = Product.cloneList(wokForCart).toMutableList()
            wok.wokBases = Product.cloneList(wokBases).toMutableList()
            wok.wokSauces = Product.cloneList(wokSauces).toMutableList()
            wok.wokMeat = Product.cloneList(wokMeat).toMutableList()
            wok.wokToppings = Product.cloneList(wokToppings).toMutableList()
            wok.wokExtraSauces = Product.cloneList(wokExtraSauces).toMutableList()
            wok
        } catch (e: CloneNotSupportedException) {
            e.printStackTrace()
            // A failed clone yields an empty aggregator instead of an exception.
            AggregatorWok()
        }
    }

    fun isFullyAssembled(): Boolean {
        return (AppUtils.notEmpty(wokForCart)
                && AppUtils.notEmpty(wokBases)
                && AppUtils.notEmpty(wokSauces))
        .also { Logger.d(message = "isFullyAssembled = $it") }
    }

    fun getComponentsCount() =
        wokForCart.size + wokBases.size + wokSauces.size + wokMeat.size + wokToppings.size + wokExtraSauces.size

    fun hasMeat() = AppUtils.notEmpty(wokMeat)
    fun hasToppings() = AppUtils.notEmpty(wokToppings)
    fun hasExtraSauces() = AppUtils.notEmpty(wokExtraSauces)

    /**
     * Stays true while the group is disabled but its backup holds products, and after a restore
     * too, because enabling never clears the backup.
     */
    fun hasMeatOrCopy() = hasMeat() || AppUtils.notEmpty(wokMeatCopy)
    fun hasToppingsOrCopy() = hasToppings() || AppUtils.notEmpty(wokToppingsCopy)
    fun hasExtraSaucesOrCopy() = hasExtraSauces() || AppUtils.notEmpty(wokExtraSaucesCopy)

    fun enableMeat(enable: Boolean) {
        // With no earlier disable the backup is null, so the list is left unchanged.
        if (enable) wokMeatCopy?.let { wokMeat = it }
        else {
            // A second disable in a row stores the already-empty list here, replacing the earlier
            // products.
            wokMeatCopy = wokMeat
            wokMeat = ArrayList()
        }
    }

    fun enableToppings(enable: Boolean) {
        if (enable) wokToppingsCopy?.let { wokToppings = it }
        else {
            wokToppingsCopy = wokToppings
            wokToppings = ArrayList()
        }
    }

    fun enableExtraSauces(enable: Boolean) {
        if (enable) wokExtraSaucesCopy?.let { wokExtraSauces = it }
        else {
            wokExtraSaucesCopy = wokExtraSauces
            wokExtraSauces = ArrayList()
        }
    }
}
