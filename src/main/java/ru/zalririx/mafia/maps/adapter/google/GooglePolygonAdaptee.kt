package ru.zalririx.mafia.maps.adapter.google

import com.google.android.gms.maps.model.Polygon

import ru.zalririx.mafia.maps.adapter.PolygonAdapter

class GooglePolygonAdaptee(polygon: Polygon): PolygonAdapter<Polygon>(polygon) {
    /**
     * Null when the polygon has no tag.
     */
    override val tag: Any?
        get() = polygon.tag
}
