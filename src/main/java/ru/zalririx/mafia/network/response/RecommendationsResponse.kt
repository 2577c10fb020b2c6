/*
 * Wraps a recommendations reply and exposes the product id list from data, or null when it is
 * missing.
 */
package ru.zalririx.mafia.network.response

import ru.zalririx.mafia.network.base.NetBaseResponse

class RecommendationsResponse : NetBaseResponse() {
    val products: List<Long>?
        get() = data?.products

    private var data: Data? = null

    private class Data(val products: List<Long>? = null)
}
