/*
 * Holds the city list for the city screens and applies a selected city to app state.
 * subscribeOnCityListUpdates pushes each list from the data layer into cityList and keeps the
 * subscription in a CompositeDisposable. onStop and onCleared both clear it, so after onStop the
 * list updates only once subscribed again. selectCity searches the last delivered list, so it does
 * nothing before a list arrives.
 */
package ru.zalririx.mafia.ui.countrycityflow

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import io.reactivex.disposables.CompositeDisposable

import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.db.DataLayerInterface
import ru.zalririx.mafia.di.DIContainerInterface
import ru.zalririx.mafia.network.model.City
import ru.zalririx.mafia.ui.AppActivity
import ru.zalririx.mafia.ui.checkoutflow.ordercheckout.OrderType
import ru.zalririx.mafia.util.Logger

class CityFlowViewModel : ViewModel() {
    private val _cityList = MutableLiveData<List<City>>()
    val cityList: LiveData<List<City>> = _cityList

    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Lazy, so ApplicationProvider.appDic is read on first use rather than at construction.
     */
    private val dic: DIContainerInterface by lazy {
        ApplicationProvider.appDic
    }

    private val dataLayer: DataLayerInterface
        get() = dic.dataLayer

    fun subscribeOnCityListUpdates() {
        // The value is assigned with setValue, which LiveData allows only on the main thread.
        compositeDisposable.add(dataLayer.getCities { cityList ->
            _cityList.value = cityList
        })
    }

    fun onStop() {
        compositeDisposable.clear()
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
    }

    /**
     * On a match, the city is stored, then delivery, database, cart, order type and data model are
     * reset before onComplete gets the city. An unknown textId skips all of it, and onComplete is
     * never called.
     */
    fun selectCity(textId: String, onComplete: (City) -> Unit) {
        cityList.value?.firstOrNull { city -> city.textId == textId }?.let { selectedCity ->
            dic.dataLayer.selectNewCity(selectedCity)
            dic.prefManager.clearDelivery()
            dic.dataLayer.clearDB()
            dic.shoppingCart.clearCart()
            dic.prefManager.setOrderType(OrderType.NA)
            dic.prefManager.setCityTextId(selectedCity.textId)
            AppActivity.currentCity = selectedCity
            dic.dataModel.reset()

            Logger.d(message = "processCitySelected $selectedCity")
            onComplete.invoke(selectedCity)
        }
    }

    /**
     * The factory builds the view model with no arguments.
     */
    companion object FACTORY {
        fun create(): ViewModelProvider.Factory {
            return viewModelFactory {
                initializer { CityFlowViewModel() }
            }
        }
    }
}
