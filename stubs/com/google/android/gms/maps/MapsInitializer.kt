// Stand-in for com.google.android.gms.maps.MapsInitializer and OnMapsSdkInitializedCallback of
// play-services-maps (see README, "Stand-ins").
package com.google.android.gms.maps

import android.content.Context
import android.os.Handler
import android.os.Looper

fun interface OnMapsSdkInitializedCallback {
    fun onMapsSdkInitialized(renderer: MapsInitializer.Renderer)
}

object MapsInitializer {
    enum class Renderer { LEGACY, LATEST }

    /** The maps stand-in needs no set-up: returns ConnectionResult.SUCCESS (0) and reports the renderer asked for. */
    @JvmStatic
    fun initialize(context: Context, preferredRenderer: Renderer?, callback: OnMapsSdkInitializedCallback?): Int {
        val renderer = preferredRenderer ?: Renderer.LATEST
        callback?.let { Handler(Looper.getMainLooper()).post { it.onMapsSdkInitialized(renderer) } }
        return 0
    }
}
