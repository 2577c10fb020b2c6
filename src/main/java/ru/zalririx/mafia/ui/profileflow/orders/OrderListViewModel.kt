/*
 * Publishes the order screen's state as a StateFlow: with no stored token it reports Unauthorized,
 * otherwise it subscribes to the data layer's orders and maps each list to Empty or OrderList.
 * Refresh hands network order history to the data layer, and subscriptions share one
 * CompositeDisposable cleared on stop and on clear.
 */
package ru.zalririx.mafia.ui.profileflow.orders

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.viewModelFactory
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.network.addCallback
import ru.zalririx.mafia.network.model.Order

class OrderListViewModel : ViewModel() {

    companion object FACTORY {
        fun create(): ViewModelProvider.Factory {
            return viewModelFactory {
                addInitializer(OrderListViewModel::class) {
                    OrderListViewModel()
                }
            }
        }
    }

    private val dic by lazy { ApplicationProvider.getAppDic() }
    private val disposable = CompositeDisposable()

    /**
     * Stays Initial until subscribeOnOrderListUpdates runs.
     */
    private val _uiState = MutableStateFlow<UiState>(UiState.Initial)
    val uiState: StateFlow<UiState> = _uiState

    sealed class UiState {
        object Initial : UiState()
        object Unauthorized : UiState()
        data class OrderList(val orderList: List<Order>) : UiState()
        object Empty : UiState()
    }

    fun subscribeOnOrderListUpdates() {
        if (!dic.prefManager.getToken().isNullOrEmpty()) {
            disposable.add(
                dic.dataLayer.getOrders { orderList ->
                    if (orderList.isNullOrEmpty()) {
                        _uiState.value = UiState.Empty
                    } else {
                        _uiState.value = UiState.OrderList(orderList)
                    }
                }
            )
        } else {
            _uiState.value = UiState.Unauthorized
        }
    }

    fun pullToRefresh() {
        // Sets no state itself; a null result is ignored.
        dic.networkLayer.netInvoker.ordersHistory.addCallback { orderList ->
            if (orderList != null) {
                dic.dataLayer.processNewOrders(orderList)
            }
        }
    }

    fun onStop() {
        // clear rather than dispose keeps the composite reusable, so subscribeOnOrderListUpdates
        // can add a new subscription after onStop.
        disposable.clear()
    }

    override fun onCleared() {
        super.onCleared()
        disposable.clear()
    }

}
