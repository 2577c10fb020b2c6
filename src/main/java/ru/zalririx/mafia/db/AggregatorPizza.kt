/*
 * Holds the pizza constructor's toppings, which AggregatorFullMenu fills from the toppings
 * category page. clone replaces the list with Product.cloneList of it, and falls back to a new
 * empty aggregator if cloning is refused. The aggregator counts as assembled when toppings is
 * non-empty, and its count is zero when the list is null.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.util.AppUtils
import ru.zalririx.mafia.util.Logger

class AggregatorPizza: Cloneable {
    var toppings: List<Product>? = ArrayList()

    public override fun clone(): AggregatorPizza {
        var aggregatorPizza: AggregatorPizza
        try {
            aggregatorPizza = super.clone() as AggregatorPizza
            aggregatorPizza.toppings = Product.cloneList(toppings)
        } catch (e: CloneNotSupportedException) {
            aggregatorPizza = AggregatorPizza()
            e.printStackTrace()
        }
        return aggregatorPizza
    }

    val isFullyAssembled: Boolean
        get() {
            val result = AppUtils.notEmpty(toppings)
            Logger.d(message = "isFullyAssembled = $result")
            return result
        }

    val componentsCount: Int
        get() = toppings?.size ?: 0
}
