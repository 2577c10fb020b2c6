/*
 * Callbacks for a map balloon being clicked and an address suggestion being chosen.
 */
package ru.zalririx.mafia.maps

import ru.zalririx.mafia.network.model.AddressSuggestion

interface MapsActivityListener {
  fun onBalloonClicked(place: Place): Unit?
  fun onAddressSelected(address: AddressSuggestion): Unit?
}
