package ru.zalririx.mafia.maps.adapter.google

import com.google.android.gms.maps.model.Marker

import ru.zalririx.mafia.maps.adapter.MarkerAdapter

internal class GoogleMarkerAdaptee(marker: Marker): MarkerAdapter<Marker>(marker) {
    /**
     * Null when there is no wrapped marker or the marker has no tag.
     */
    override fun getTag(): Any? {
        return getMarker()?.tag
    }
}
