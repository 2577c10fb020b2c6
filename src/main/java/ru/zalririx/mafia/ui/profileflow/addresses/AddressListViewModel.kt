/*
 * Backs the delivery-address list screen. It exposes a StateFlow that starts at Initial and then
 * becomes AddressList, Empty or Unauthorized, and it lets the user pick an address as the cart's
 * delivery target. Subscriptions live in one CompositeDisposable that onStop and onCleared clear.
 * FACTORY reads the caller enum from the default-arguments Bundle.
 */
package ru.zalririx.mafia.ui.profileflow.addresses

import android.os.Build
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.di.DIContainerInterface
import ru.zalririx.mafia.di.shoppingcart.model.CartTarget
import ru.zalririx.mafia.network.addCallback
import ru.zalririx.mafia.network.model.Address
import ru.zalririx.mafia.network.model.City
import ru.zalririx.mafia.ui.AppActivity

class AddressListViewModel(var caller: AddressesListCaller? = AddressesListCaller.CABINET_FRAGMENT) :
    ViewModel() {
    private val dic: DIContainerInterface by lazy {
        ApplicationProvider.getAppDic()
    }
    private val disposable = CompositeDisposable()

    sealed class UiState {
        object Initial: UiState()
        data class AddressList(val addressList: List<Address>) : UiState()
        object Empty : UiState()
        object Unauthorized : UiState()
    }

    private val _uiState = MutableStateFlow<UiState>(UiState.Initial)
    val uiState: StateFlow<UiState> = _uiState

    /**
     * If there is no non-empty stored token, the state becomes Unauthorized and nothing is
     * subscribed. Otherwise the address stream for the current city maps a null or empty list to
     * Empty. Non-null network results are passed to dataLayer.processNewDeliveryAddresses.
     */
    fun subscribeOnOrderListUpdates() {
        val token = dic.prefManager.token
        if (!token.isNullOrEmpty()) {
            disposable.add(
                dic.dataLayer.getDeliveryAddresses(AppActivity.currentCity) { list ->
                    if (!list.isNullOrEmpty()) {
                        _uiState.value = UiState.AddressList(list)
                    } else {
                        _uiState.value = UiState.Empty
                    }
                }
            )
            dic.networkLayer.netInvoker.deliveryAddresses.addCallback { list: List<Address>? ->
                if (list != null) {
                    dic.dataLayer.processNewDeliveryAddresses(list)
                }
            }
        } else {
            _uiState.value = UiState.Unauthorized
        }
    }

    fun setDeliveryAddress(address: Address) {
        val currentCity : City? = AppActivity.currentCity
        // The description is built from the current city's name, or from null when no city is set.
        address.constructAddressDescription(currentCity?.cityName)
        dic.shoppingCart.setCartTarget(CartTarget.Delivery(address))
    }

    fun onStop() {
        // Unlike dispose, clear leaves the container usable, so a later subscribe still works.
        disposable.clear()
    }

    override fun onCleared() {
        super.onCleared()
        disposable.clear()
    }

    class FACTORY internal constructor() {
        fun create(): ViewModelProvider.Factory {
            val factory = InitializerViewModelFactoryBuilder()
            factory.addInitializer(AddressListViewModel::class) {
                val arguments = get(DEFAULT_ARGS_KEY)
                // A missing Bundle or key gives a null caller, not the constructor's
                // CABINET_FRAGMENT default. On API 33 and above the typed overload is used. Below
                // that, the safe cast turns a value of another type into null.
                val caller = arguments?.let {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        it.getSerializable(ARG_CALLER, AddressesListCaller::class.java)
                    } else {
                        it.getSerializable(ARG_CALLER) as? AddressesListCaller
                    }
                }
                AddressListViewModel(caller)
            }
            return factory.build()
        }
    }

    companion object {

        const val ARG_CALLER = "arg.caller"
        @JvmField
        val FACTORY_2 = FACTORY()
    }
}
