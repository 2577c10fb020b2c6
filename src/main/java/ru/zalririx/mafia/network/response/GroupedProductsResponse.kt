/*
 * Gives the products listed under data.grouped, or null when the response carried no data or no
 * grouped list.
 */
package ru.zalririx.mafia.network.response

import ru.zalririx.mafia.network.base.NetBaseResponse
import ru.zalririx.mafia.network.model.Product

class GroupedProductsResponse : NetBaseResponse() {

    private var data: Data? = null

    fun getProducts(): List<Product>? = data?.grouped

    private class Data(val grouped: List<Product>? = null)
}
