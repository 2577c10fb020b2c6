/*
 * Base for order replies whose typed data may carry an errors block with a minimum order sum, an
 * opening time and product ids. Typed fields are read from data, while rawPayload, an untyped map
 * that starts empty, is checked for shapes the model does not cover. stoppedProducts prefers ids
 * found in the raw errors value over the typed lists.
 */
package ru.zalririx.mafia.network.response

import com.google.gson.annotations.SerializedName

import org.json.JSONArray
import org.json.JSONObject

import ru.zalririx.mafia.extensions.getOrNull
import ru.zalririx.mafia.network.base.toHashMap
import ru.zalririx.mafia.network.base.NetBaseResponse

open class OrderBaseResponse<D : OrderBaseResponse.Data> : NetBaseResponse() {

    open class Data {
        val errors: Error? = null
        val products: List<Long>? = null
    }

    class Error {
        @SerializedName("order_min")
        val orderMin: Float? = null

        @SerializedName("open_at")
        val openTime: String? = null
        val products: List<Long>? = null
    }

    var data: D? = null

    /** Raw payload from API to inspect aliases not in [Error] model (e.g. `product_ids`). */
    var rawPayload: Map<String, Any> = emptyMap()

    /**
     * The raw errors object is read only when the typed data has no orderMin; an order_min that is
     * missing or not a Number gives null.
     */
    val errorOrderMin: Float?
        get() = data?.errors?.orderMin ?: ((rawPayload.getOrNull("errors") as? JSONObject)?.opt("order_min") as? Number)?.toFloat()

    val openTime: String?
        get() = data?.errors?.openTime

    val stoppedProducts: List<Long>
        get() {
            val errorsAny = rawPayload.getOrNull("errors")
            // An errors value that is neither an array nor an object yields null, so the typed
            // lists below are used. An object holding neither array yields an empty list, which
            // skips that fallback. For example, an errors object holding product_ids [5, 7] gives
            // [5, 7].
            val rawProductIds: List<Number>? = when (errorsAny) {
                is JSONArray -> errorsAny.toList()
                is JSONObject -> {
                    val errorMap = errorsAny.toHashMap()
                    (errorMap.getOrNull("products") as? JSONArray
                        ?: errorMap.getOrNull("product_ids") as? JSONArray)
                        ?.toList()
                        ?: emptyList()
                }
                else -> null
            }
            // toLong truncates fractional values, so 3.9 becomes 3.
            if (rawProductIds != null) return rawProductIds.map { it.toLong() }
            // The typed fallback order is errors.products, then the top-level products, then an
            // empty list.
            return data?.errors?.products ?: data?.products ?: emptyList()
        }

}
