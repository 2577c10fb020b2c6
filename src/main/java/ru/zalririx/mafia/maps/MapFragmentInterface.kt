/*
 * Contract for a map screen that switches its map state and shows a given list of stores.
 */
package ru.zalririx.mafia.maps

import ru.zalririx.mafia.enums.MapState
import ru.zalririx.mafia.network.model.Store

interface MapFragmentInterface {
  fun switchMapState(mapState: MapState)
  fun updateStores(stores: List<Store>)
}
