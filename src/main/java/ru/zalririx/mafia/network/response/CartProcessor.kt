/*
 * Turns an order response's error code into a typed ShoppingCartProcessError, which implementers
 * receive through processShoppingCartError alongside processSuccessData for successful data.
 * extractShoppingCartError reads the code and the stopped products from the body once. It compares
 * the code with each ErrorCode's rawValue in turn and returns null when no branch matches. Several
 * branches pass the stopped products into the error, and ORDER_NOT_DELIVERY chooses its result
 * from further fields of the body.
 */
package ru.zalririx.mafia.network.response

import java.text.SimpleDateFormat
import java.util.Locale
import ru.zalririx.mafia.network.base.OrderDeliveryNotAvailable
import ru.zalririx.mafia.network.base.OrderInsufficientSum
import ru.zalririx.mafia.network.base.OrderNeedPromoCode
import ru.zalririx.mafia.network.base.OrderNotDelivery
import ru.zalririx.mafia.network.base.OrderNotDeliveryUntil
import ru.zalririx.mafia.network.base.OrderNotFoundProduct
import ru.zalririx.mafia.network.base.OrderNotFoundTopping
import ru.zalririx.mafia.network.base.OrderPaymentOrderNotFound
import ru.zalririx.mafia.network.base.OrderPaymentTransactionExist
import ru.zalririx.mafia.network.base.OrderPhonePayCodeInvalid
import ru.zalririx.mafia.network.base.OrderPickupNotAvailable
import ru.zalririx.mafia.network.base.OrderPromoCodeInvalid
import ru.zalririx.mafia.network.base.OrderStoreNotWork
import ru.zalririx.mafia.network.base.ShoppingCartProcessError

interface CartProcessor<D : OrderBaseResponse.Data> {
    fun processSuccessData(data: D)
    fun processShoppingCartError(error: ShoppingCartProcessError)

    /**
     * The method declares its own D, so it accepts any OrderBaseResponse subtype and not only one
     * matching the interface's D.
     */
    fun <T: OrderBaseResponse<D>, D : OrderBaseResponse.Data> extractShoppingCartError(errorBody: T?): ShoppingCartProcessError? {
        val stoppedProducts = errorBody?.stoppedProducts
        val errorCode = errorBody?.code
        return when {
            errorCode == ShoppingCartProcessError.ErrorCode.ORDER_NOT_DELIVERY.rawValue -> {
                // The checks run in this order: a non-null errorOrderMin gives
                // OrderInsufficientSum, even if openTime is also set. Otherwise a non-null
                // openTime is parsed into OrderNotDeliveryUntil. If neither field is present, the
                // result is OrderNotDelivery.
                errorBody?.errorOrderMin?.let {
                    OrderInsufficientSum(it)
                } ?: errorBody?.openTime?.let { time ->
                    val locale = Locale.getDefault()
                    // The text must match year-month-day hour:minute:second and is read in the
                    // default time zone. Text that does not match makes parse throw
                    // ParseException, which leaves this method.
                    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale)
                    format.parse(time)?.let { date ->
                        OrderNotDeliveryUntil(date)
                    } ?: OrderNotDelivery
                } ?: OrderNotDelivery
            }

            errorCode == ShoppingCartProcessError.ErrorCode.ORDER_STORE_NOT_WORK.rawValue -> OrderStoreNotWork
            // stoppedProducts may be null here and is passed on unchanged.
            errorCode == ShoppingCartProcessError.ErrorCode.ORDER_NOT_FOUND_PRODUCT.rawValue -> OrderNotFoundProduct(stoppedProducts)
            errorCode == ShoppingCartProcessError.ErrorCode.ORDER_NOT_FOUND_TOPPING.rawValue -> OrderNotFoundTopping
            errorCode == ShoppingCartProcessError.ErrorCode.ORDER_PAYMENT_ORDER_NOT_FOUND.rawValue -> OrderPaymentOrderNotFound
            errorCode == ShoppingCartProcessError.ErrorCode.ORDER_PAYMENT_TRANSACTION_EXIST.rawValue -> OrderPaymentTransactionExist
            // Both payment transaction codes produce the same error object.
            errorCode == ShoppingCartProcessError.ErrorCode.ORDER_PAYMENT_TRANSACTION_REGISTER_ERROR.rawValue -> OrderPaymentTransactionExist
            errorCode == ShoppingCartProcessError.ErrorCode.ORDER_PICKUP_NOT_AVAILABLE.rawValue -> OrderPickupNotAvailable(stoppedProducts)
            errorCode == ShoppingCartProcessError.ErrorCode.ORDER_DELIVERY_NOT_AVAILABLE.rawValue -> {
                // Both a null list and an empty one fall back to OrderNotDelivery, so
                // OrderDeliveryNotAvailable always carries at least one product.
                if (!stoppedProducts.isNullOrEmpty()) {
                    OrderDeliveryNotAvailable(stoppedProducts)
                } else {
                    OrderNotDelivery
                }
            }
            errorCode == ShoppingCartProcessError.ErrorCode.ORDER_NEED_PROMO_CODE.rawValue -> OrderNeedPromoCode(stoppedProducts)
            errorCode == ShoppingCartProcessError.ErrorCode.ORDER_PHONE_PAY_CODE_INVALID.rawValue -> OrderPhonePayCodeInvalid
            errorCode == ShoppingCartProcessError.ErrorCode.ORDER_PROMO_CODE_INVALID.rawValue -> OrderPromoCodeInvalid
            else -> null
        }
    }
}
