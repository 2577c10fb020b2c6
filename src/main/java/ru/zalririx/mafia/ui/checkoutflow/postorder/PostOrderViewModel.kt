/*
 * Holds the order, payment status and city phone given to the post-order screen and exposes them
 * as a read-only StateFlow. Instances come from the factory that create() returns. That factory
 * reads all three values from the default arguments bundle under the ARG_ keys. A missing key
 * gives null for that value, and the state is still built. Nothing in this class changes the state
 * after construction.
 */
package ru.zalririx.mafia.ui.checkoutflow.postorder

import android.os.Build
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.zalririx.mafia.network.model.Order
import ru.zalririx.mafia.ui.checkoutflow.payment.PaymentStatus

class PostOrderViewModel(
    order: Order?,
    paymentStatus: PaymentStatus?,
    currentCityPhone: String?
) : ViewModel() {

    data class UiState(
        var order: Order?,
        var paymentStatus: PaymentStatus?,
        var currentCityPhone: String?
    )

    /**
     * The state is built once from the constructor arguments, so this is the first value any
     * collector of uiState receives.
     */
    private val _uiState = MutableStateFlow(UiState(order, paymentStatus, currentCityPhone))
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    companion object FACTORY {
        const val ARG_ORDER = "arg.order"
        const val ARG_PAYMENT_STATUS = "arg.payment_status"
        const val ARG_CURRENT_CITY_PHONE = "arg.current_city_phone"
        fun create(): ViewModelProvider.Factory {
            return viewModelFactory {
                initializer {
                    // DEFAULT_ARGS_KEY yields the owner's arguments bundle; when there is none,
                    // extras is null and all three values end up null.
                    val extras = this[DEFAULT_ARGS_KEY]
                    // The typed getParcelable and getSerializable overloads exist only from API
                    // 33, so older versions use the untyped calls.
                    val order = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        extras?.getParcelable(ARG_ORDER, Order::class.java)
                    } else {
                        extras?.getParcelable<Order>(ARG_ORDER)
                    }
                    val paymentStatus = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        extras?.getSerializable(ARG_PAYMENT_STATUS, PaymentStatus::class.java)
                    } else {
                        // as? turns a stored value of another type into null instead of throwing.
                        extras?.getSerializable(ARG_PAYMENT_STATUS) as? PaymentStatus
                    }
                    val currentCityPhone = extras?.getString(ARG_CURRENT_CITY_PHONE)
                    PostOrderViewModel(order, paymentStatus, currentCityPhone)
                }
            }
        }
    }
}
