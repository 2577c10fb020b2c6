// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor and BitmapDescriptorFactory of
// play-services-maps (see README, "Stand-ins"). Nothing is drawn: a descriptor only records the icon.
package com.google.android.gms.maps.model

import android.graphics.Bitmap

class BitmapDescriptor internal constructor(val hue: Float?, val bitmap: Bitmap?)

object BitmapDescriptorFactory {
    @JvmStatic
    fun defaultMarker(hue: Float): BitmapDescriptor = BitmapDescriptor(hue, null)

    @JvmStatic
    fun fromBitmap(image: Bitmap): BitmapDescriptor = BitmapDescriptor(null, image)
}
