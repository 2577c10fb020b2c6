/*
 * An OrderBaseResponse whose Data holds delivery conditions. getDeliveryConditions reads them from
 * the inherited data, or gives null.
 */
package ru.zalririx.mafia.network.response

import ru.zalririx.mafia.network.model.DeliveryConditions

class DeliveryCheckResponse : OrderBaseResponse<DeliveryCheckResponse.Data>() {

    fun getDeliveryConditions(): DeliveryConditions? = data?.delivery

    class Data(val delivery: DeliveryConditions? = null) : OrderBaseResponse.Data()
}
