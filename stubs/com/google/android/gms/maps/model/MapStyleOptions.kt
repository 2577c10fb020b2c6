// Stand-in for com.google.android.gms.maps.model.MapStyleOptions of play-services-maps (see README, "Stand-ins").
package com.google.android.gms.maps.model

import android.content.Context

/** The style JSON as given; GoogleMap.setMapStyle checks that it parses. */
class MapStyleOptions(val json: String) {
    companion object {
        /** Reads the raw resource; throws Resources.NotFoundException when it does not exist. */
        @JvmStatic
        fun loadRawResourceStyle(context: Context, resourceId: Int): MapStyleOptions =
            context.resources.openRawResource(resourceId).use { MapStyleOptions(it.reader().readText()) }
    }
}
