// Stand-in for com.google.android.gms.maps.SupportMapFragment of play-services-maps (see README, "Stand-ins").
// Its view is an empty frame; the map lives in memory (GoogleMap) and takes the view's size.
package com.google.android.gms.maps

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

open class SupportMapFragment : Fragment() {
    private val map = GoogleMap()
    private val pending = mutableListOf<OnMapReadyCallback>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val density = view.resources.displayMetrics.density
        view.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            if (v.width > 0 && v.height > 0) map.setViewport(v.width / density, v.height / density, density)
        }
        pending.forEach(::deliver)
        pending.clear()
    }

    /** Calls back on the main thread once the fragment's view exists. */
    fun getMapAsync(callback: OnMapReadyCallback) {
        if (view != null) deliver(callback) else pending.add(callback)
    }

    private fun deliver(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { callback.onMapReady(map) }
    }
}
