/*
 * A ViewModel that keeps the return transition info of an offer details screen; FACTORY.create
 * gives a factory that builds it with no arguments.
 */
package ru.zalririx.mafia.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import ru.zalririx.mafia.ui.commonviews.TransitionInfo

class OfferDetailsViewModel : ViewModel() {
    /**
     * Stays null until a caller sets it.
     */
    var returnTransitionInfo: TransitionInfo? = null
    
    companion object FACTORY {
        fun create(): ViewModelProvider.Factory = viewModelFactory {
            initializer { OfferDetailsViewModel() }
        }
    }
}
