/*
 * Holds the special-offer list screen's state in a StateFlow that moves from Empty to Loading and
 * then to OfferList or back to Empty. requestOffers sets Loading, then either reuses
 * preservedOffers or asks the network invoker for offers. The network reply reaches
 * onReceiveNewOffers on the UI thread. getOfferIfPossible reads whatever list the current state
 * holds.
 */
package ru.zalririx.mafia.ui.offersflow

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.di.DIContainerInterface
import ru.zalririx.mafia.network.model.SpecialOffer
import ru.zalririx.mafia.util.Dispatching

class OfferListViewModel : ViewModel() {

    /**
     * Empty is the initial state. OfferList is only built from a non-empty list.
     */
    sealed class UiState {
        object Empty: UiState()
        object Loading: UiState()
        data class OfferList(val offerList: List<SpecialOffer>): UiState()
    }

    companion object FACTORY {
        fun create(): ViewModelProvider.Factory = viewModelFactory {
            initializer {
                return@initializer OfferListViewModel()
            }
        }
    }

    /**
     * Resolved from the application container on first access, which happens in requestOffers.
     */
    private val dic: DIContainerInterface by lazy {
        ApplicationProvider.appDic
    }

    private val _uiState = MutableStateFlow<UiState>(UiState.Empty)

    private var preservedOffers: List<SpecialOffer>? = null

    val uiState = _uiState.asStateFlow()

    // A missing or empty list is shown as the empty state
    internal fun onReceiveNewOffers(offers: List<SpecialOffer>?) {
        // For example, null gives Empty, emptyList() gives Empty, and a list of one offer gives
        // OfferList with that offer.
        _uiState.value = offers?.takeIf { it.isNotEmpty() }?.let {
            UiState.OfferList(it)
        } ?: UiState.Empty
    }

    fun requestOffers() {
        _uiState.value = UiState.Loading
        // Already known offers are reused instead of a new request
        preservedOffers?.let { preservedOffers ->
            if(preservedOffers.isNotEmpty()) {
                onReceiveNewOffers(this.preservedOffers)
                return
            }
        }
        // A failed or null result yields null from getOrNull, so a failed request ends in Empty
        // rather than staying in Loading.
        val actions = dic.networkLayer.netInvoker.actions
        dic.networkLayer.netInvoker.invokeCall(actions) {
            // The state is updated only after switching to the UI thread.
            Dispatching.onUiThread {
                onReceiveNewOffers(it?.getOrNull())
            }
        }
    }

    /**
     * Returns null while Loading or Empty, and the first offer wins if two share a textId.
     */
    fun getOfferIfPossible(offerId: String): SpecialOffer? {
        return when(val state = uiState.value) {
            is UiState.OfferList -> state.offerList.firstOrNull { it.textId == offerId }
            else -> null
        }
    }



}
