/*
 * Supplies the promo code screen with its list and one-off UI events. uiState rebuilds the list
 * from the user's promo codes each time the shopping cart's uiPromoCodeResult emits; its initial
 * value is built once, at construction. Every emission first goes through onPromoResult, which may
 * clear the cart's code and post an event before the list is rebuilt. Taps arrive through
 * applyPromoCode, which posts a ToBeCleared event for the code already in the cart and otherwise
 * asks the cart to check the tapped code.
 */
package ru.zalririx.mafia.ui.profileflow.promocode

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.di.shoppingcart.DIShoppingCartProvider
import ru.zalririx.mafia.di.shoppingcart.model.NotApplicable
import ru.zalririx.mafia.di.shoppingcart.model.UiPromoCodeResult
import ru.zalririx.mafia.di.user.DIUserInfoProvider
import ru.zalririx.mafia.util.Event

class PromoCodeListViewModel(
    private val shoppingCartProvider: DIShoppingCartProvider,
    private val userInfoProvider: DIUserInfoProvider
) : ViewModel(), PromoCodeListViewModelInterface {

    private val _uiEvent = MutableLiveData<Event<PromoCodeListViewModelInterface.UiEvent>>()

    override val uiEvent: LiveData<Event<PromoCodeListViewModelInterface.UiEvent>> = _uiEvent

    override val uiState: StateFlow<List<PromoCodeWrapper>> = shoppingCartProvider.shoppingCart.uiPromoCodeResult
        .map { res ->
            onPromoResult(res)
            // Runs after onPromoResult, so any clearPromoCode it triggered is already reflected
            // when applied flags are read.
            refreshList()
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), refreshList())

    /**
     * Reads the current promoCodes value and the cart's promocodeResult at call time. If the cart
     * holds code "ABC", only the wrapper for "ABC" is applied; a null promocodeResult marks every
     * code as not applied.
     */
    private fun refreshList(): List<PromoCodeWrapper> =
        userInfoProvider.userInfo.promoCodes.value.map { promo ->
            shoppingCartProvider.shoppingCart.promocodeResult.let { promocodeResult ->
                return@map PromoCodeWrapper(promo, promocodeResult?.code == promo.promoCodeText)
            }
        }

    /**
     * Acts only on a PromoResult whose showDialog is set. A NotApplicable state clears the cart's
     * code, posts NotApplicablePromo and returns early, so ToBeApplied is posted only when the
     * state is not NotApplicable and a code is present.
     */
    private fun onPromoResult(uiRes: UiPromoCodeResult?) {
        if (uiRes is UiPromoCodeResult.PromoResult && uiRes.showDialog) {
            uiRes.checkResult?.state?.also {
                if (it is NotApplicable) {
                    clearPromoCode()
                    _uiEvent.value = Event(PromoCodeListViewModelInterface.UiEvent.NotApplicablePromo(it))
                    return
                }
            }
            uiRes.checkResult?.code?.also { code ->
                _uiEvent.value = Event(PromoCodeListViewModelInterface.UiEvent.ToBeApplied(code))
            }
        }
    }

    /**
     * Compares with the cart's current code. Tapping the applied code only posts ToBeCleared and
     * does not clear anything itself, while any other code starts checkPromo.
     */
    override fun applyPromoCode(code: PromoCodeWrapper) {
            shoppingCartProvider.shoppingCart.promocodeResult.also {
                if (it?.code == code.promoCode.promoCodeText) {
                    _uiEvent.value = Event(PromoCodeListViewModelInterface.UiEvent.ToBeCleared)
                }
                else shoppingCartProvider.shoppingCart.checkPromo(code.promoCode.promoCodeText)
            }
    }

    override fun clearPromoCode() {
        shoppingCartProvider.shoppingCart.clearPromoCode()
    }

    /**
     * ApplicationProvider.appDic is passed for both constructor parameters, so it serves as both
     * the shopping cart provider and the user info provider.
     */
    companion object FACTORY {
        fun create(): ViewModelProvider.Factory = viewModelFactory {
            initializer {
                PromoCodeListViewModel(
                    ApplicationProvider.appDic,
                    ApplicationProvider.appDic
                )
            }
        }
    }
}
