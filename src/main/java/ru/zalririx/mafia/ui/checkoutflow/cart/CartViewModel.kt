/*
 * Exposes cart screen state and forwards cart actions to the shared shopping cart, data layer,
 * user info and preferences taken from ApplicationProvider.appDic. uiState merges five flows (cart
 * content, special offers, cost, discount and personal gifts) into one UiState and switches to
 * Empty when the content list is empty. The remaining members are thin pass-throughs and keep no
 * state of their own, and the FACTORY companion builds instances with no arguments.
 */
package ru.zalririx.mafia.ui.checkoutflow.cart

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import java.math.BigDecimal

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.db.domains.GiftAndProduct
import ru.zalririx.mafia.di.shoppingcart.model.CartOffer
import ru.zalririx.mafia.di.shoppingcart.model.CartTarget
import ru.zalririx.mafia.di.shoppingcart.model.NotAuthorized
import ru.zalririx.mafia.network.model.Address
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.ui.checkoutflow.ordercheckout.OrderType

class CartViewModel : ViewModel() {
    /**
     * Resolved on first access, which happens during construction because the uiState initializer
     * reads it.
     */
    private val dic by lazy { ApplicationProvider.appDic }

    /**
     * CartUi carries everything needed for a non-empty cart, while Empty keeps only the gifts so
     * they can still be shown when the cart is empty.
     */
    sealed class UiState {
                         data class CartUi(
                             val content: List<Product>,
                             val offers: List<CartOffer>,
                             val gifts: List<GiftAndProduct>,
                             val cartCost: BigDecimal,
                             val discount: Int?,
                             val dirty: Boolean
                         ): UiState()
                         data class Empty(
                            val gifts: List<GiftAndProduct>
                         ): UiState()
    }

    /**
     * combine emits only after all five flows have produced a value, and until then the state is
     * Empty with the gifts' current value. isDirty is read at emission time rather than observed,
     * so a change to it alone does not produce a new state. WhileSubscribed() stops the upstream
     * when the last collector leaves.
     */
    val uiState: StateFlow<UiState> = combine(
        dic.shoppingCart.currentCartContent,
        dic.shoppingCart.specialOffers,
        dic.shoppingCart.cartContentCost,
        dic.shoppingCart.discountFlow,
        dic.userInfo.personalGifts
    ) { content, offers, cost, discount, gifts ->
        resolveUiState(content, offers, gifts, cost, discount, dic.shoppingCart.isDirty > 0)
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(),
        UiState.Empty(dic.userInfo.personalGifts.value)
    )

    val uiPromoCodeState = dic.shoppingCart.uiPromoCodeResult

    fun checkPromoCode(code: String) = dic.shoppingCart.checkPromo(code)

    val currentCartContent = dic.shoppingCart.currentCartContent

    /**
     * Returns the flow's current value synchronously instead of a stream.
     */
    val cartContentCost: BigDecimal
        get() = dic.shoppingCart.cartContentCost.value

    fun revalidatePromoCodeIfNeeded() {
        // Only a promo result in the NotAuthorized state triggers revalidation; a null result or
        // any other state does nothing.
        if (dic.shoppingCart.promocodeResult?.state is NotAuthorized) {
            dic.shoppingCart.revalidatePromoCode()
        }
    }

    fun clearCartTarget() {
        dic.shoppingCart.setCartTarget(null)
    }

    fun logout() {
        // Preferences are logged out before the data layer.
        dic.prefManager.logOut()
        dic.dataLayer.logout()
    }

    fun calculate() = dic.shoppingCart.calculate()

    fun selectOrderType(type: OrderType) {
        dic.prefManager.orderType = type
    }

    fun toggleCartOffer(id: Long) = dic.shoppingCart.toggleCartOffer(id)

    fun clearPromoCode() = dic.shoppingCart.clearPromoCode()

    fun clearCart() = dic.dataLayer.clearCart()

    fun setGiftToCart(prId: Long, increment: Int) = dic.dataLayer.setGiftToCart(prId, increment)

    /**
     * deselectGifts takes a list, so the single id is wrapped in one.
     */
    fun deselectGift(prId: Long) = dic.dataLayer.deselectGifts(arrayListOf(prId))

    fun setDeliveryAddress(address: Address?) {
        dic.shoppingCart.setCartTarget(CartTarget.Delivery(address))
    }

    private fun resolveUiState(
        cartContent: List<Product>,
        offers: List<CartOffer>,
        gifts: List<GiftAndProduct>,
        cost: BigDecimal,
        discount: Int?,
        dirty: Boolean
    ): UiState {
        // A cart holding one product yields CartUi with all six fields, while an empty list yields
        // Empty with only the gifts, dropping offers, cost, discount and the dirty flag.
        return if (cartContent.isNotEmpty())
            UiState.CartUi(
                cartContent,
                offers,
                gifts,
                cost,
                discount,
                dirty
            )
        else
            UiState.Empty(gifts)
    }

    companion object FACTORY {
        /**
         * The factory's initializer calls the no-argument constructor, so every dependency comes
         * from appDic.
         */
        fun create(): ViewModelProvider.Factory = viewModelFactory {
            initializer { CartViewModel() }
        }
    }
}
