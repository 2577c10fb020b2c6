/*
 * Holds the soup constructor's bouillons, toppings, bases and meat, filled by AggregatorFullMenu
 * according to product type. Toppings, bases and meat can be switched off and on again. Switching
 * off parks the list in its Copy field, and the has…OrCopy checks look in both places. Only a
 * bouillon is needed for assembly.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.util.AppUtils

class AggregatorSoup : Cloneable {
    var bouillons: MutableList<Product> = ArrayList<Product>()
    var soupToppings: MutableList<Product> = ArrayList<Product>()
    var soupBases: MutableList<Product> = ArrayList<Product>()
    var soupMeat: MutableList<Product> = ArrayList<Product>()
    
    /**
     * Only the enable methods change these, and clone does not replace them, so a clone's copy
     * fields refer to the same lists as the original's.
     */
    var soupToppingsCopy: MutableList<Product> = ArrayList<Product>()
    var soupBasesCopy: MutableList<Product> = ArrayList<Product>()
    var soupMeatCopy: MutableList<Product> = ArrayList<Product>()

    public override fun clone(): AggregatorSoup {
        var aggregatorSoup: AggregatorSoup
        try {
            // The shallow clone is followed by fresh lists for the four active groups.
            aggregatorSoup = super.clone() as AggregatorSoup
            aggregatorSoup.bouillons = Product.cloneList(bouillons).toMutableList()
            aggregatorSoup.soupToppings = Product.cloneList(soupToppings).toMutableList()
            aggregatorSoup.soupBases = Product.cloneList(soupBases).toMutableList()
            aggregatorSoup.soupMeat = Product.cloneList(soupMeat).toMutableList()
        } catch (e: CloneNotSupportedException) {
            aggregatorSoup = AggregatorSoup()
            e.printStackTrace()
        }
        return aggregatorSoup
    }

    val isFullyAssembled: Boolean
        get() = AppUtils.notEmpty(bouillons)

    /**
     * Counts only the active lists, so a disabled group adds zero because its items sit in the
     * copy.
     */
    val componentsCount: Int
        get() = bouillons.size + soupToppings.size + soupBases.size + soupMeat.size

    fun hasToppings(): Boolean {
        return AppUtils.notEmpty(soupToppings)
    }

    fun hasBase(): Boolean {
        return AppUtils.notEmpty(soupBases)
    }

    fun hasMeat(): Boolean {
        return AppUtils.notEmpty(soupMeat)
    }

    fun hasToppingsOrCopy(): Boolean {
        return hasToppings() || AppUtils.notEmpty(soupToppingsCopy)
    }

    fun hasBaseOrCopy(): Boolean {
        return hasBase() || AppUtils.notEmpty(soupBasesCopy)
    }

    fun hasMeatOrCopy(): Boolean {
        return hasMeat() || AppUtils.notEmpty(soupMeatCopy)
    }

    /**
     * Disabling moves the list into the copy and leaves an empty one. Enabling puts back that same
     * instance when the current list is empty, so both fields then refer to one list.
     */
    fun enableToppings(enable: Boolean) {
        if (enable) {
            if (soupToppings.isEmpty()) soupToppings = soupToppingsCopy
        } else {
            soupToppingsCopy = soupToppings
            soupToppings = ArrayList<Product>()
        }
    }

    fun enableBases(enable: Boolean) {
        // Re-enabling while bases is non-empty keeps the current list and ignores the copy; a
        // second disable in a row parks the empty list, leaving the copy empty.
        if (enable) {
            if (soupBases.isEmpty()) soupBases = soupBasesCopy
        } else {
            soupBasesCopy = soupBases
            soupBases = ArrayList<Product>()
        }
    }

    fun enableMeat(enable: Boolean) {
        if (enable) {
            // Example: disabling with 2 meat items leaves soupMeat empty and soupMeatCopy with 2,
            // and hasMeatOrCopy stays true; enabling restores that same 2-item list.
            if (soupMeat.isEmpty()) soupMeat = soupMeatCopy
        } else {
            soupMeatCopy = soupMeat
            soupMeat = ArrayList<Product>()
        }
    }
}
