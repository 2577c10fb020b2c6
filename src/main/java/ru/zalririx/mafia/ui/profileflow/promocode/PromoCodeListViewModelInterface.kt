/*
 * Contract that exposes the promo code list as a StateFlow, one-off UI events wrapped in Event
 * over LiveData, and actions to apply or clear a code.
 */
package ru.zalririx.mafia.ui.profileflow.promocode

import androidx.lifecycle.LiveData
import kotlinx.coroutines.flow.StateFlow
import ru.zalririx.mafia.di.shoppingcart.model.PromoCodeState
import ru.zalririx.mafia.util.Event

interface PromoCodeListViewModelInterface {
    val uiState: StateFlow<List<PromoCodeWrapper>>
    val uiEvent: LiveData<Event<UiEvent>>

    fun applyPromoCode(code: PromoCodeWrapper)
    fun clearPromoCode()

    sealed class UiEvent {
        object ToBeCleared : UiEvent()
        data class ToBeApplied(val code: String) : UiEvent()
        // The state is nullable, so this event may carry no reason at all.
        data class NotApplicablePromo(val state: PromoCodeState?) : UiEvent()
    }
}
