/*
 * Holds the delivery and payment options read from JSON by Gson under the serialized names, and
 * turns the payment flags into a list of PaymentType values. The companion builds preset instances
 * for store pickup and for cash-only city delivery.
 */
package ru.zalririx.mafia.network.model

import com.google.gson.annotations.SerializedName
import ru.zalririx.mafia.ui.checkoutflow.payment.PaymentType

class DeliveryConditions(@SerializedName("pickup")      val pickup: Boolean = false,
                         @SerializedName("cash")        val isCash: Boolean,
                         @SerializedName("card_courier") val isCardCourier: Boolean,
                         @SerializedName("card_online") val isCardOnline: Boolean,
                         @SerializedName("is_google_pay") var isGooglePay: Boolean,
                         @SerializedName("store_id")        var storeId: Long? = null,
                         @SerializedName("delivery_price") val deliveryPrice: Float? = null,
                         @SerializedName("avg_delivery_time") val avgDeliveryTime: Int? = null,
                         @SerializedName("order_min_price") val orderMinPrice: Float? = null) {

    /**
     * Adds one entry per true flag in a fixed order: card to courier, card online, cash, then
     * Google Pay. With all four flags false it returns an empty list.
     */
    fun getAvailablePaymentTypes(): List<PaymentType> {
        val paymentTypes = mutableListOf<PaymentType>()
        if(isCardCourier) paymentTypes.add(PaymentType.CARD_COURIER)
        if(isCardOnline) paymentTypes.add(PaymentType.CARD_ONLINE)
        if(isCash) paymentTypes.add(PaymentType.CASH_COURIER)
        if(isGooglePay) paymentTypes.add(PaymentType.GOOGLE_PAY)

        return paymentTypes.toList()
    }

    companion object {

        fun getForStore(hasOnlinePayment: Boolean, storeId: Long?): DeliveryConditions {
            // Pickup and cash are on and courier card is off, while online card and Google Pay
            // both follow hasOnlinePayment. For example, getForStore(false, 5) offers only
            // CASH_COURIER.
            return DeliveryConditions(true, true, false, hasOnlinePayment, hasOnlinePayment, storeId)
        }

        fun getForCityOnlyCash(storeId: Long?): DeliveryConditions {
            return DeliveryConditions(false, true, false, false, false, storeId)
        }

    }
}
