/* Stand-in for Google Maps' model classes (not served): see GoogleMap.kt beside the package. */
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap

data class LatLng(val latitude: Double, val longitude: Double)

data class CameraPosition(val target: LatLng, val zoom: Float, val tilt: Float, val bearing: Float)

class BitmapDescriptor internal constructor()

object BitmapDescriptorFactory {
    @JvmStatic
    fun defaultMarker() = BitmapDescriptor()
}

class MarkerOptions {
    var position: LatLng? = null
        private set
    private var icon: BitmapDescriptor? = null

    fun position(latLng: LatLng) = apply { position = latLng }

    fun icon(descriptor: BitmapDescriptor?) = apply { icon = descriptor }
}

/**
 * The position is fixed at creation here, unlike the real Marker, which has setPosition.
 */
class Marker internal constructor(val position: LatLng, private val map: GoogleMap) {
    var tag: Any? = null

    fun showInfoWindow() = map.showInfoWindow(this)
}
