/*
 * Collects polygon settings in a Bundle under the companion keys, for a map implementation to read
 * back and turn into SDK polygon options.
 */
package ru.zalririx.mafia.maps.adapter

import android.location.Location
import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.ColorInt

class PolygonInfoBuilder {
    val bundle = Bundle()

    companion object {
        const val BOUNDS = "bounds"
        const val STROKE_COLOR = "stroke_color"
        const val FILL_COLOR = "fill_color"
        const val CLICKABLE = "clickable"
        const val TAG = "tag"
    }

    /**
     * Each Location becomes one vertex, in list order; ArrayList is the list type that Bundle's
     * putParcelableArrayList accepts.
     */
    fun bounds (bounds: ArrayList<Location>){
        bundle.putParcelableArrayList(BOUNDS,bounds)
    }

    fun strokeColor(@ColorInt color : Int){
        bundle.putInt(STROKE_COLOR, color)
    }

    fun fillColor(@ColorInt color : Int){
        bundle.putInt(FILL_COLOR, color)
    }

    fun clickable(isClickable: Boolean){
        bundle.putBoolean(CLICKABLE, isClickable)
    }

    fun tag(tag: Parcelable ?){
        bundle.putParcelable(TAG,tag)
    }
}
