/*
 * Callback that receives, in a single call, the loaded menu together with the wok, pizza and soup
 * component aggregators.
 */
package ru.zalririx.mafia.db.listeners

import java.util.HashMap

import ru.zalririx.mafia.db.AggregatorPizza
import ru.zalririx.mafia.db.AggregatorSoup
import ru.zalririx.mafia.db.AggregatorWok
import ru.zalririx.mafia.network.model.Product

interface ProductsListener {

    /**
     * The menu map is keyed by a Long, and each entry holds a list of products.
     */
    fun processMenu(
        fullMenu: HashMap<Long, List<Product>>,
        wokComponents: AggregatorWok,
        pizzaComponents: AggregatorPizza,
        soupComponents: AggregatorSoup
    )

}
