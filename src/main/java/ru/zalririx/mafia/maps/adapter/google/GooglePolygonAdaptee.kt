package ru.zalririx.mafia.maps.adapter.google

import com.google.android.gms.maps.model.Polygon

import ru.zalririx.mafia.maps.adapter.PolygonAdapter

internal class GooglePolygonAdaptee(polygon: Polygon): PolygonAdapter<Polygon>(polygon) {
    /**
     * Null when there is no wrapped polygon or the polygon has no tag.
     */
    override fun getTag(): Any? {
        return getPolygon()?.tag
    }
}
