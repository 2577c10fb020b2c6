/*
 * Order-placement reply that reuses the base error handling; its data also carries an order, whose
 * hash is exposed as hash.
 */
package ru.zalririx.mafia.network.response

class OrderResponse : OrderBaseResponse<OrderResponse.Data>() {

    class Order(val hash: String? = null)
    class Data(val order: Order? = null) : OrderBaseResponse.Data()
    companion object {
        const val OK = -1
    }
    val hash: String?
        get() = data?.order?.hash

}
