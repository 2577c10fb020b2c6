/*
 * Supplies the drawer with the current city as LiveData, fed by a data-layer callback.
 * subscribeOnCityUpdates adds that subscription to a composite, and onStop and onCleared clear it.
 */
package ru.zalririx.mafia.ui.tabdrawer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import io.reactivex.disposables.CompositeDisposable
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.db.DataLayerInterface
import ru.zalririx.mafia.network.model.City

class MenuDrawerViewModel : ViewModel() {

    private val disposable = CompositeDisposable()

    private val _currentCity = MutableLiveData<City?>()
    val currentCity: LiveData<City?> = _currentCity

    /**
     * Read from the app-wide provider on every access rather than stored.
     */
    private val dataLayer: DataLayerInterface
        get() = ApplicationProvider.appDic.dataLayer

    fun subscribeOnCityUpdates() {
        // A null record or city gives null. Setting LiveData.value must happen on the main thread,
        // so this relies on the callback arriving there. Each call adds one more subscription.
        disposable.add(dataLayer.getCurrentCity { _currentCity.value = it?.city?.convertToCity() })
    }

    fun onStop() {
        // clear disposes the current subscriptions but leaves the composite usable, so a later
        // onStart can add again.
        disposable.clear()
    }

    override fun onCleared() {
        super.onCleared()
        disposable.clear()
    }

    companion object FACTORY {
        fun create(): ViewModelProvider.Factory = viewModelFactory {
            initializer {
                MenuDrawerViewModel()
            }
        }
    }
}
