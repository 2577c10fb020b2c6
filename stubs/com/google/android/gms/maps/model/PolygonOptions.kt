// Stand-in for com.google.android.gms.maps.model.PolygonOptions of play-services-maps (see README, "Stand-ins").
package com.google.android.gms.maps.model

import android.graphics.Color

/**
 * Unlike the SDK class, it lacks stroke width, holes and z-index.
 */
class PolygonOptions {
    val points = mutableListOf<LatLng>()
    var strokeColor: Int = Color.BLACK; private set
    var fillColor: Int = Color.TRANSPARENT; private set
    var isClickable: Boolean = false; private set

    fun add(vararg points: LatLng): PolygonOptions = apply { this.points.addAll(points) }
    fun strokeColor(color: Int): PolygonOptions = apply { strokeColor = color }
    fun fillColor(color: Int): PolygonOptions = apply { fillColor = color }
    fun clickable(clickable: Boolean): PolygonOptions = apply { isClickable = clickable }
}
