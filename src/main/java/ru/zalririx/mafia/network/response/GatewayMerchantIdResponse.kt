/*
 * Unwraps a doubly nested payload, with the merchant id object under data.data.
 * getGatewayMerchantId returns null if the outer data is absent.
 */
package ru.zalririx.mafia.network.response

import com.google.gson.annotations.SerializedName
import ru.zalririx.mafia.network.base.NetBaseResponse
import ru.zalririx.mafia.network.model.GatewayMerchantId

class GatewayMerchantIdResponse : NetBaseResponse() {

    private var data: Data? = null

    fun getGatewayMerchantId(): GatewayMerchantId? = data?.data

    private class Data(
        @SerializedName("data")
        val data: GatewayMerchantId
    )
}
