/*
 * Backs the offer details screen. A factory builds it from the default-args bundle, which carries
 * a TransitionInfo and the SpecialOffer whose products should be listed. After construction,
 * subscribeToProductList either asks the data layer for those products or, when there are none,
 * goes straight to Loaded(null). Every data-layer subscription is kept in one CompositeDisposable,
 * which onStop and onCleared both clear. The screen observes the result through uiState.
 */
package ru.zalririx.mafia.ui.offersflow.details

import android.os.Build
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.db.DataLayerInterface
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.network.model.SpecialOffer
import ru.zalririx.mafia.ui.views.TransitionInfo

/**
 * Both are mutable vars that the factory fills from the arguments bundle. Either can be null when
 * the bundle lacks the key.
 */
class OfferDetailsViewModel(
    var returnTransitionInfo: TransitionInfo? = null,
    var offer: SpecialOffer? = null
) : ViewModel() {

    /**
     * Loaded(null) means the offer has no products to show.
     */
    sealed class UiState {
        object Loading: UiState()
        data class Loaded(val list: List<Product>?): UiState()
    }

    var firstEnter = true;

    /**
     * Re-read from the application container on every access rather than cached.
     */
    private val dataLayer: DataLayerInterface
        get() = ApplicationProvider.appDic.dataLayer

    private var disposable = CompositeDisposable()

    /**
     * Exposed to observers through uiState, which has the read-only StateFlow type.
     */
    internal val _uiState = MutableStateFlow<UiState>(UiState.Loading)

    val uiState: StateFlow<UiState> = _uiState

    /**
     * A null offer, null products and an empty product list all end in Loaded(null) without
     * touching the data layer.
     */
    fun subscribeToProductList() {
        offer?.products?.let {
            if(it.isNotEmpty()) {
                disposable.add(dataLayer.productsWithComponents(offer?.products ?: emptyList()){
                    // viewModelScope cancels a pending delayed update when the view model is
                    // cleared.
                    viewModelScope.launch {
                        // Short pause before the loaded products are shown
                        delay(400)
                        _uiState.value = UiState.Loaded(it)
                    }
                })
            } else _uiState.value = UiState.Loaded(null)
        } ?: let {
            _uiState.value = UiState.Loaded(null)
        }
    }

    fun onStop() {
        // clear() disposes the current subscriptions but leaves the composite usable, so a later
        // subscribeToProductList can add new ones.
        disposable.clear()
    }

    override fun onCleared() {
        super.onCleared()
        disposable.clear()
    }

    companion object FACTORY {
        /**
         * Keys that the factory reads from the arguments bundle.
         */
        const val TRANSITION_INFO = "transition_info"
        const val ACTION = "action"

        @Suppress("DEPRECATION")
        fun create(): ViewModelProvider.Factory = viewModelFactory {
            initializer {
                // With no default args, both constructor values are null.
                val extras = this[DEFAULT_ARGS_KEY]

                return@initializer OfferDetailsViewModel(
                    extras?.let {
                        // API 33 and later use the typed getParcelable overload. Older versions
                        // use the deprecated one, which the suppression above covers.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) it.getParcelable(
                            TRANSITION_INFO,
                            TransitionInfo::class.java
                        ) else it.getParcelable<TransitionInfo>(TRANSITION_INFO)
                    },
                    extras?.let {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) it.getParcelable(ACTION, SpecialOffer::class.java)
                        else it.getParcelable<SpecialOffer>(ACTION)
                    })
            }
        }
    }
}
