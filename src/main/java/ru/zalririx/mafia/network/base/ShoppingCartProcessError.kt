/*
 * Maps order-processing failures to a numeric ErrorCode and a localized message, with one subclass
 * per failure kind. description picks a string resource by subclass and fills in a formatted
 * minimum sum or an HH:mm time for two of them. code picks the ErrorCode entry. Both work by
 * checking the concrete subclass with is.
 */
package ru.zalririx.mafia.network.base

import android.content.Context
import android.os.Parcelable
import java.text.SimpleDateFormat
import java.util.Locale
import ru.zalririx.mafia.R
import ru.zalririx.mafia.util.AppUtils

sealed class ShoppingCartProcessError : Throwable(), Error, Parcelable {

    /**
     * rawValue is the numeric code exposed through ErrorCodeInterface, and only the entries listed
     * here can be returned by code.
     */
    enum class ErrorCode(override val rawValue: Int) : ErrorCodeInterface {

        ORDER_NOT_DELIVERY(101),
        ORDER_STORE_NOT_WORK(104),
        ORDER_NOT_FOUND_PRODUCT(105),
        ORDER_NOT_FOUND_TOPPING(106),
        ORDER_PAYMENT_ORDER_NOT_FOUND(107),
        ORDER_PAYMENT_TRANSACTION_EXIST(108),
        ORDER_PAYMENT_TRANSACTION_REGISTER_ERROR(109),
        ORDER_PICKUP_NOT_AVAILABLE(112),
        ORDER_DELIVERY_NOT_AVAILABLE(113),
        ORDER_NEED_PROMO_CODE(115),
        ORDER_PHONE_PAY_CODE_INVALID(201),
        ORDER_PROMO_CODE_INVALID(210)
    }

    /**
     * With a null Context the result is always an empty string. Subclasses without their own
     * branch, such as OrderNotFoundTopping or OrderPaymentTransactionExist, fall to the generic
     * sc_error text. The time branch formats minDate as HH:mm using the device's default locale.
     */
    override fun description(context: Context?): String = context?.let {
        when(this) {
            is OrderNotDelivery -> it.getString(R.string.sc_error_order_not_delivery)
            is OrderNotFoundProduct -> it.getString(R.string.sc_error_order_not_found_product)
            is OrderPickupNotAvailable -> it.getString(R.string.sc_error_order_pickup_not_available)
            is OrderDeliveryNotAvailable -> it.getString(R.string.sc_error_order_delivery_not_available)
            is OrderStoreNotWork -> it.getString(R.string.sc_error_order_store_not_work)
            is OrderPaymentTransactionRegisterError -> it.getString(R.string.sc_error_order_payment_transaction_register_error)
            is OrderPhonePayCodeInvalid -> it.getString(R.string.sc_error_order_phone_pay_code_invalid)
            is OrderPromoCodeInvalid -> it.getString(R.string.sc_error_order_promo_code_invalid)
            is OrderNeedPromoCode -> it.getString(R.string.sc_error_order_need_promo_code)
            is OrderInsufficientSum -> String.format(it.getString(R.string.sc_error_order_insufficient_sum), AppUtils.formatPrice(minSum, it))
            is OrderNotDeliveryUntil -> String.format(it.getString(R.string.sc_error_order_not_delivery_until), SimpleDateFormat("HH:mm", Locale.getDefault()).format(minDate) ?: "")
            else -> it.getString(R.string.sc_error)
        }
    } ?: ""

    /**
     * The when has no subject, so the compiler cannot check that it is exhaustive; a subclass
     * missing from this list throws NoWhenBranchMatchedException when code is read.
     */
    override val code: ErrorCodeInterface
        get() = when {
            // Three subclasses share code 101, so callers comparing codes cannot tell a
            // delivery-time or insufficient-sum failure from plain non-delivery; only description
            // differs.
            this is OrderNotDelivery || this is OrderNotDeliveryUntil || this is OrderInsufficientSum -> ErrorCode.ORDER_NOT_DELIVERY
            this is OrderNotFoundProduct -> ErrorCode.ORDER_NOT_FOUND_PRODUCT
            this is OrderPickupNotAvailable -> ErrorCode.ORDER_PICKUP_NOT_AVAILABLE
            this is OrderDeliveryNotAvailable -> ErrorCode.ORDER_DELIVERY_NOT_AVAILABLE
            this is OrderStoreNotWork -> ErrorCode.ORDER_STORE_NOT_WORK
            this is OrderPaymentTransactionRegisterError -> ErrorCode.ORDER_PAYMENT_TRANSACTION_REGISTER_ERROR
            this is OrderPhonePayCodeInvalid -> ErrorCode.ORDER_PHONE_PAY_CODE_INVALID
            this is OrderPromoCodeInvalid -> ErrorCode.ORDER_PROMO_CODE_INVALID
            this is OrderNeedPromoCode -> ErrorCode.ORDER_NEED_PROMO_CODE
            this is OrderNotFoundTopping -> ErrorCode.ORDER_NOT_FOUND_TOPPING
            this is OrderPaymentOrderNotFound -> ErrorCode.ORDER_PAYMENT_ORDER_NOT_FOUND
            this is OrderPaymentTransactionExist -> ErrorCode.ORDER_PAYMENT_TRANSACTION_EXIST
            else -> { throw NoWhenBranchMatchedException() }
        }

}
