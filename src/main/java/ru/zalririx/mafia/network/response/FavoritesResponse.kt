/*
 * Returns the favorite product ids from data.product_ids, or null when data or the list is
 * missing.
 */
package ru.zalririx.mafia.network.response

import ru.zalririx.mafia.network.base.NetBaseResponse

class FavoritesResponse : NetBaseResponse() {
    private var data: Data? = null

    fun getProductIds(): List<Long>? = data?.product_ids

    private class Data(val product_ids: List<Long>? = null)
}
