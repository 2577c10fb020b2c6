/*
 * Decides what the launch screen shows from the stored selected city, the local cities list and
 * whether the data model is up to date: loaded content, a location request, a cities sync or a
 * model sync. Screen state goes out through a StateFlow of UiState, and one-shot commands go
 * through LiveData of Event-wrapped UiEvent. The usual path is subscribeOnCitiesUpdates, then
 * launch, whose callback runs refreshData. refreshData may start syncCities or emit
 * RequestLocation; the location result returns through requestNearestCity or onLocationSearchFail,
 * and a choice is applied by selectCity. currentCity, nearestCity, cities and firstLaunch are
 * mutable state shared by all these callbacks.
 */
package ru.zalririx.mafia.ui.launchflow

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.di.data.DataModel
import ru.zalririx.mafia.network.addCallback
import ru.zalririx.mafia.network.model.City
import ru.zalririx.mafia.push.getPushToken
import ru.zalririx.mafia.statistics.StatisticService
import ru.zalririx.mafia.ui.AppActivity
import ru.zalririx.mafia.util.Dispatching
import ru.zalririx.mafia.util.Event
import ru.zalririx.mafia.util.Logger

class LaunchViewModel : ViewModel() {
    companion object FACTORY {
        fun create(): ViewModelProvider.Factory {
            return viewModelFactory {
                initializer {
                    LaunchViewModel()
                }
            }
        }
    }
    sealed class UiState {
        object Loading : UiState()
        data class Loaded(val city: City) : UiState()
        data class NearestCityFound(val city: City) : UiState()
    }

    sealed class UiEvent {
        object RequestLocation : UiEvent()
        object DataFetchError : UiEvent()
        object NoInternet : UiEvent()
        object SyncNeeded : UiEvent()
    }

    private var currentCity: City? = null
    private var nearestCity: City? = null
    private val _uiEvent =  MutableLiveData<Event<UiEvent>>()
    val uiEvent: LiveData<Event<UiEvent>> = _uiEvent
    private val _uiState = MutableStateFlow<UiState>(UiState.Loading)
    val uiState: StateFlow<UiState> = _uiState
    private val disposable = CompositeDisposable()
    /**
     * Lazy, so ApplicationProvider is read on first use rather than at construction; netLayer and
     * dataModel are getters that go through dic on every access.
     */
    private val dic by lazy { ApplicationProvider.getAppDic() }
    private val netLayer get() = dic.networkLayer.netInvoker
    private val dataModel get() = dic.dataModel
    /**
     * Filled only by the subscription made in subscribeOnCitiesUpdates; while it is empty,
     * refreshData starts a countries and cities sync.
     */
    private var cities = emptyList<City>()
    /**
     * Limits the push-token refresh and the AppStart report to once per view model instance.
     */
    private var firstLaunch = true

    /**
     * clear() disposes the cities subscription but keeps the container usable, so
     * subscribeOnCitiesUpdates must be called again to resume updates.
     */
    fun onStop() {
        disposable.clear()
    }

    override fun onCleared() {
        super.onCleared()
        disposable.clear()
    }

    fun subscribeOnCitiesUpdates() {
        disposable.add(dic.dataLayer.getCities { processCities(it) })
    }

    fun requestNearestCity(location: Location) {
        netLayer.getClosestCity(location.latitude.toFloat(), location.longitude.toFloat(), true).addCallback { shortCityInfo ->  
            processClosestCity(shortCityInfo?.name, shortCityInfo?.textId, shortCityInfo?.countryId) 
        }
    }

    fun launch() {
        dic.dataLayer.getSelectedCity { city ->
            currentCity = city
            dic.prefManager.cityTextId = city?.textId
            // Only a stored city resets the state to Loading here; with no city the current state
            // stays until refreshData sets it.
            if (city != null) _uiState.value = UiState.Loading
            refreshData()
        }
    }

    fun refreshData() {
        if (!dic.networkLayer.connectionStateMonitor.isNetworkAvailable) {
            _uiEvent.value = Event(UiEvent.NoInternet)
        } else {
            if (firstLaunch) {
                Logger.d(message = "First time launch reports...")
                refreshPushToken()
                StatisticService.safeReport(StatisticService.AppStart)
                firstLaunch = false
            }

            // Loaded needs both a city and a fresh model; for example, a stored city with a stale
            // model gives Loading here, then SyncNeeded below.
            _uiState.value =
                if (currentCity != null && dataModel.isUpToDate())
                    UiState.Loaded(currentCity!!) else UiState.Loading
            if (currentCity == null) {
                // With no city chosen, an empty list triggers a sync. A list with no nearest city
                // asks for location. If nearestCity is already set, no event is emitted.
                if (cities.isEmpty()) {
                    Logger.d(message = "Cities list is empty")
                    syncCities()
                } else if (nearestCity == null) {
                    Logger.d(message = "City is not selected.\n Request for searching position and possibly nearest city")
                    _uiEvent.value = Event(UiEvent.RequestLocation)
                }
            } else if (!dataModel.isUpToDate()) {
                Logger.d(message = "Syncing model...")
                AppActivity.currentCity = currentCity
                _uiEvent.value = Event(UiEvent.SyncNeeded)
            }
        }
    }

    fun selectNearestCity() {
        selectCity(nearestCity)
    }

    fun selectCity(selectedCity: City?) {
        // Matching is by id against the local list, so a null argument or a city missing from
        // cities yields DataFetchError and nothing is stored.
        val city = cities.firstOrNull { it.id == selectedCity?.id }
        if (city == null) {
            _uiEvent.value = Event(UiEvent.DataFetchError)
        } else {
            currentCity = city
            dic.prefManager.cityTextId = city.textId
            dic.dataLayer.selectNewCity(city)
            // refreshData right after this replaces the state with Loaded or Loading, because
            // currentCity is now set.
            _uiState.value = UiState.NearestCityFound(city)
            refreshData()
        }
    }

    fun onLocationSearchFail() {
        saveNearestCity(null)
    }

    private fun refreshPushToken() {
        val firebaseInstance = FirebaseMessaging.getInstance()
        // A null token ends the callback without identifying the device.
        firebaseInstance.getPushToken { pushToken ->
            pushToken ?: return@getPushToken
            netLayer.identifyDevice(dic.prefManager.installationId.orEmpty(), pushToken)
        }
    }

    private fun syncCities() {
        Logger.d(message = "Start syncing countries/cities")
        // Cities are requested only after a non-empty countries result. Either empty or null
        // result emits DataFetchError. UI-thread dispatch is needed because LiveData.value may
        // only be set on the main thread.
        netLayer.countries.addCallback { countries ->
            processNewCountries()
            Logger.d(message = "Fetching countries result $countries")
            if (countries.isNullOrEmpty().not()) {
                netLayer.cities.addCallback { cities ->
                    processNewCities(cities)
                    Logger.d(message = "Fetching cities result $cities")
                    if (cities.isNullOrEmpty().not()) {
                        Dispatching.onUiThread { 
                            Logger.d(message = "Refresh data after syncing countries/cities")
                            refreshData()
                        }
                    } else Dispatching.onUiThread {
                        _uiEvent.value = Event(UiEvent.DataFetchError)
                    }
                }
            } else Dispatching.onUiThread {
                _uiEvent.value = Event(UiEvent.DataFetchError)
            }
        }
    }

    /**
     * All three fields are required; if any is missing, null is passed and saveNearestCity falls
     * back to the first local city.
     */
    private fun processClosestCity(cityName: String?, textId: String?, countryId: Long?) {
        saveNearestCity(
            if (cityName != null && textId != null && countryId != null)
                City(cityName, textId, countryId) else null
        )
    }

    /**
     * A null list is passed on as empty, and the CITIES store is still marked updated.
     */
    internal fun processNewCities(cities: List<City>?) {
        dic.dataLayer.processNewCities(cities.orEmpty())
        dataModel.setDataStoreUpdated(DataModel.DataStore.CITIES)
    }

    private fun processNewCountries() {
        dataModel.setDataStoreUpdated(DataModel.DataStore.COUNTRIES)
    }

    private fun processCities(cities: List<City>?) {
        this.cities = cities.orEmpty()
    }

    private fun saveNearestCity(city: City?) {
        Logger.d(message = "Nearest city is $city; citiesList size is ${cities.size}")
        if (cities.isNotEmpty()) {
            Logger.d(message = "Show possibly nearest city dialog.")
            // Matches on both name and textId. For example, a server city absent from the local
            // list selects cities[0] instead, since the list is non-empty in this branch.
            nearestCity = cities.find { it.cityName == city?.cityName && it.textId == city?.textId }
                ?: cities.getOrNull(0) ?: City.default
            _uiState.value = UiState.NearestCityFound(nearestCity!!)
        } else {
            // With no local cities there is nothing to offer, so refreshData runs and, with no
            // city selected, starts syncCities.
            refreshData()
        }
    }
}
