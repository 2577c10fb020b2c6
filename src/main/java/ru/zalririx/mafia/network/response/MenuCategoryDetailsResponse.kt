/*
 * Wraps a category-details reply: products returns the list under data's product key, or null when
 * data or that list is absent.
 */
package ru.zalririx.mafia.network.response

import com.google.gson.annotations.SerializedName

import ru.zalririx.mafia.network.base.NetBaseResponse
import ru.zalririx.mafia.network.model.Product

class MenuCategoryDetailsResponse : NetBaseResponse() {
    val products: List<Product>?
        get() = data?.products

    private var data: Data? = null

    private class Data(
        @SerializedName("product")
        val products: List<Product>? = null
    )
}
