/*
 * Keeps the state of a product card screen and the one-off events it raises. The product comes
 * from the view model's default args and is exposed unchanged as a single UiState. UI events go
 * through one replaying shared flow: topping load results, count and selection changes, cart
 * additions and navigation. On creation it reports a card view and, if topping ids are present,
 * loads those toppings through the data layer. The cart flow checks the stop list, adds the chosen
 * product, reports the addition and resets the count to 1.
 */
package ru.zalririx.mafia.ui.catalogflow.productdetail

import android.os.Build
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlin.properties.Delegates
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.db.DataLayerInterface
import ru.zalririx.mafia.di.DIContainerInterface
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.statistics.StatisticProduct
import ru.zalririx.mafia.statistics.StatisticService

class ProductDetailsViewModel(val product: Product? = null) : ViewModel() {

    /**
     * The state is set once here from the constructor argument; nothing below assigns a new value.
     */
    private val _uiState = MutableStateFlow<UiState>(UiState.ProductLoaded(product = product))
    val uiState: StateFlow<UiState> = _uiState

    /**
     * With one replayed slot and DROP_OLDEST, tryEmit never fails, and a collector that subscribes
     * late still receives the latest event, except navigation, which is not replayed.
     */
    private val _uiEvent = MutableSharedFlow<UiEvent>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Consecutive equal events reach collectors only once: two ProductCountChanged(2) in a row, or
     * the AddedToCart object twice, collapse into one.
     */
    val uiEvent: Flow<UiEvent> = _uiEvent
        .distinctUntilChanged()

    private val dic: DIContainerInterface by lazy { ApplicationProvider.appDic }

    /**
     * A getter rather than a stored value, so every access reads dataLayer from the container
     * again.
     */
    private val dataLayer: DataLayerInterface get() = dic.dataLayer

    init {
        // Topping ids come from the selected component when there is one, otherwise from the
        // product itself. The loaded list is stored on the outer product, where goToToppings later
        // reads it.
        product?.let { product ->
            product.also {
                StatisticService.safeReport(StatisticService.ViewCard(StatisticProduct.create(product)))
            }
            (product.getSelectedComponentForCart() ?: product)
                .toppings
                ?.takeIf { it.isNotEmpty() }
                ?.let { toppingsIds ->
                    dataLayer.getProductsInIdList(toppingsIds) { toppings ->
                        product.toppingsList = toppings as MutableList<Product>
                        _uiEvent.tryEmit(UiEvent.LoadedToppings(empty = toppings.isEmpty()))
                    }
                }
        }
    }

    fun onStop() {
        _uiState.replayCache
    }

    fun onPlusProduct() {
        // Goes through the vetoable delegate below, so every accepted change also emits
        // ProductCountChanged.
        currentCount++
    }

    fun onMinusProduct() {
        // At count 1 this tries to set 0, which the delegate rejects, so the count stays 1 and no
        // event is emitted.
        currentCount--
    }

    fun setInitialCount() {
        currentCount = 1
    }

    /**
     * Returns null when there is no product. The selection change is announced only when a
     * component for the cart resolves.
     */
    fun selectNewProduct(row: Int?, item: Int?): List<List<Product.SelectableState>>? {
        val states = product?.selectNewProduct(row, item)
        product?.getSelectedComponentForCart()?.let { selectedProduct ->
            _uiEvent.tryEmit(UiEvent.ProductSelectionChanged(product = selectedProduct))
        }
        return states
    }


    fun addToCart() {
        val product = product ?: return
        // For a super card the selected component is added instead of the card, and that component
        // may be null.
        val productToAdd = if (product.isSuperCard) product.getSelectedComponentForCart() else product
        val toppings = (productToAdd?.toppings ?: ArrayList<Long>()).toMutableList()
        val stopListProductIds = dic.shoppingCart.currentStopList
        // The order matters: the stop-list check has to run before the product is added. Only the
        // first topping id found in the stop list is checked, and when checkInStopList returns
        // true the product is not added.
        val intersect = stopListProductIds.intersect(toppings.toSet())
        if (intersect.isNotEmpty()) {
            if (dataLayer.checkInStopList(intersect.first(), this)) {
                return
            }
        }
        dataLayer.addToCart(this, productToAdd, currentCount) {
            _uiEvent.tryEmit(UiEvent.AddedToCart)
            StatisticService.safeReport(
                StatisticService.AddToCart(
                    StatisticProduct.create(product),
                    it!!.toUInt(),
                    StatisticService.EventSource.PRODUCT_CARD
                )
            )
            // Assigning 1 always passes the veto, so this emits ProductCountChanged(1) even when
            // the count is already 1.
            setInitialCount()
        }
    }

    fun goToToppings() {
        val currentProduct = product ?: return
        val toppings = currentProduct.toppingsList ?: emptyList()
        val productToSend = currentProduct.getSelectedComponentForCart() ?: currentProduct
        _uiEvent.tryEmit(
            UiEvent.NavigateToToppings(
                product = productToSend,
                toppings = toppings
            )
        )
        // Only the navigation event is cleared this way; other events stay in the replay slot
        // until a newer one replaces them.
        _uiEvent.resetReplayCache()
    }

    /**
     * Текущее количество товара.
     */
    private var currentCount by Delegates.vetoable(1) { _, _, value ->
            when {
                // A rejected value leaves the old count in place and emits nothing.
                value < 1 -> false
                else -> {
                    _uiEvent.tryEmit(UiEvent.ProductCountChanged(count = value))
                    true
                }
            }
        }

    sealed class UiState {
        data class ProductLoaded(val product: Product?) : UiState()
    }

    sealed class UiEvent {
        data class LoadedToppings(val empty: Boolean) : UiEvent()
        data class ProductCountChanged(val count: Int) : UiEvent()
        data class ProductSelectionChanged(val product: Product) : UiEvent()
        object AddedToCart : UiEvent()
        data class NavigateToToppings(val product: Product, val toppings: List<Product>) : UiEvent()
    }

    companion object FACTORY {
        const val ARG_PRODUCT = "arg.product"

        fun create(): ViewModelProvider.Factory {
            return viewModelFactory {
                initializer {
                    // On API 33 and above the typed getParcelable overload is used. With no
                    // arguments bundle or no entry under ARG_PRODUCT, the product is null, and the
                    // view model's methods then do nothing or return null.
                    @Suppress("DEPRECATION")
                    val argProduct = this[DEFAULT_ARGS_KEY]?.let { bundle ->
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            bundle.getParcelable(ARG_PRODUCT, Product::class.java)
                        } else bundle.getParcelable<Product>(ARG_PRODUCT)
                    }
                        ?.copy()
                    ProductDetailsViewModel(product = argProduct)
                }
            }
        }
    }

}
