/*
 * Backs the maps screen with the map mode passed in through the screen's arguments, the tab shown
 * as a StateFlow, and delivery-zone polygons sent as events. The factory reads the MapState
 * argument once, and switchMapState then only moves uiState between Delivery and TakeAway.
 * requestDeliveryZones serves cached polygons or fetches zones from the network. It converts each
 * zone's coordinate lists into MapPolygon objects and emits them on the UI thread through a
 * replaying event flow.
 */
package ru.zalririx.mafia.ui.mapsflow

import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.lifecycle.DEFAULT_ARGS_KEY
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.di.DIContainerInterface
import ru.zalririx.mafia.maps.MapPolygon
import ru.zalririx.mafia.maps.adapter.LocationFactory
import ru.zalririx.mafia.network.NetworkLayer
import ru.zalririx.mafia.network.addCallback
import ru.zalririx.mafia.network.model.DeliveryZone
import ru.zalririx.mafia.util.Dispatching

class MapsViewModel(private var mapState: MapState) : ViewModel() {
    companion object FACTORY {
        const val ARG_MAP_STATE = "arg.map_state"

        fun create(): ViewModelProvider.Factory {
            return viewModelFactory {
                // Reads the MapState stored under ARG_MAP_STATE in the default-args bundle, using
                // the typed getParcelable on API 33 and later. If there are no args or the key is
                // missing, it uses SELF_CATERING.
                initializer {
                    MapsViewModel(
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                            this[DEFAULT_ARGS_KEY]?.getParcelable(
                                ARG_MAP_STATE,
                                MapState::class.java
                            ) ?: MapState.SELF_CATERING
                        else
                            @Suppress("DEPRECATION")
                            this[DEFAULT_ARGS_KEY]?.getParcelable(
                                ARG_MAP_STATE
                            ) ?: MapState.SELF_CATERING
                    )
                }
            }
        }
    }

    private val dic: DIContainerInterface by lazy {
        ApplicationProvider.appDic
    }
    /**
     * Resolved through the container on every access rather than stored.
     */
    private val netLayer: NetworkLayer
        get() = dic.networkLayer.netInvoker

    /**
     * Fixed at construction, since switchMapState changes only uiState and never this value.
     */
    val mapStateValue: MapState
        get() = mapState

    private val _uiState = MutableStateFlow<UiState>(UiState.Delivery)
    val uiState: StateFlow<UiState> = _uiState

    /**
     * With replay 1 and DROP_OLDEST, tryEmit never fails for lack of space, and a collector that
     * subscribes later, such as a recreated view, still gets the latest event.
     */
    private val _uiEvent = MutableSharedFlow<UiEvent>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * MapPolygonsLoaded is a data class, so emitting an equal polygon list again is not passed on
     * to a collector that already received it.
     */
    val uiEvent = _uiEvent.distinctUntilChanged()

    var preservedMapPolygons: List<MapPolygon> = emptyList()
    fun requestDeliveryZones() {
        val event = {Dispatching.onUiThread {
            _uiEvent.tryEmit(UiEvent.MapPolygonsLoaded(preservedMapPolygons))
        }}

        // The cache counts as filled only when it is non-empty, so a null or empty network result
        // leads to a new request on the next call.
        if (preservedMapPolygons.isNotEmpty()) {
            event()
        } else {
            netLayer.getDeliveryZone().addCallback {
                Dispatching.onUiThread {
                    preservedMapPolygons = convertToMapPolygons(it)
                    event()
                }
            }
        }
    }

    fun switchMapState(state: MapState) {
        // Every state other than DELIVERY, including the SELF_CATERING default, shows the TakeAway
        // tab.
        val newState = if (state == MapState.DELIVERY) {
            UiState.Delivery
        } else {
            UiState.TakeAway
        }

        _uiState.value = newState
    }

    /**
     * Each polygon of each zone becomes its own MapPolygon carrying that zone's id, title and
     * color. For example, zone A with two polygons and zone B with one give three MapPolygons. A
     * null list gives an empty result.
     */
    private fun convertToMapPolygons(deliveryZones: List<DeliveryZone>?): List<MapPolygon> {
        return deliveryZones?.map { deliveryZone ->
            deliveryZone.polygons.map { polygonCoordinates ->
                val locations = polygonCoordinates.mapNotNull { locationCoordinates ->
                    val lat = locationCoordinates.getOrNull(0)
                    // Index 0 is latitude and index 1 is longitude, as DeliveryZoneResponse reads
                    // them. A point with fewer than two values is dropped, and extra values are
                    // ignored.
                    val lon = locationCoordinates.getOrNull(1)
                    if (lat != null && lon != null) {
                        LocationFactory.create(lat, lon)
                    } else {
                        null
                    }
                }
                // A polygon whose points were all dropped is still kept, with an empty location
                // list.
                MapPolygon(deliveryZone.id, deliveryZone.title, deliveryZone.color, locations)
            }
        }?.flatten() ?: emptyList()
    }

    sealed class UiState {
        object Delivery : UiState()
        object TakeAway : UiState()
    }

    sealed class UiEvent {
        data class MapPolygonsLoaded(val polygons: List<MapPolygon>) : UiEvent()
    }
}
