/*
 * Wraps a stop-list reply and exposes the product ids read from data's stopped_products key, or
 * null when data or that key is absent.
 */
package ru.zalririx.mafia.network.response

import com.google.gson.annotations.SerializedName

import ru.zalririx.mafia.network.base.NetBaseResponse

class StoppedProductsResponse : NetBaseResponse() {
    val stoppedProducts: List<Long>?
        get() = data?.stoppedProducts

    private var data: Data? = null

    private class Data(
        @SerializedName("stopped_products")
        val stoppedProducts: List<Long>? = null
    )
}
