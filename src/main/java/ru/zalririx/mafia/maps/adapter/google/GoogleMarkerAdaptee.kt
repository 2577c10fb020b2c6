/*
 * Wraps a possibly null map marker and exposes its tag, or null.
 */
package ru.zalririx.mafia.maps.adapter.google

import com.google.android.gms.maps.model.Marker

import ru.zalririx.mafia.maps.adapter.MarkerAdapter

class GoogleMarkerAdaptee(marker: Marker?): MarkerAdapter<Marker?>(marker) {
    override val tag: Any?
        get() = marker?.tag
}
