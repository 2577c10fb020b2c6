/*
 * An OrderBaseResponse whose Data carries a calculated order. getOrder reads it from the inherited
 * data and gives null if data or order is absent.
 */
package ru.zalririx.mafia.network.response

import ru.zalririx.mafia.network.model.OrderCalculated

class CalculateResponse : OrderBaseResponse<CalculateResponse.Data>() {

    fun getOrder(): OrderCalculated? = data?.order

    class Data(val order: OrderCalculated? = null) : OrderBaseResponse.Data()
}
