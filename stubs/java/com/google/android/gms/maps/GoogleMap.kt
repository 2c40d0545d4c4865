/*
 * Stand-in for Google Maps' MapView and GoogleMap (a renderer, not served): a plain view that draws no map. Its map
 * calls back onMapReady once the view is created and keeps the camera, the markers and the listeners. Each marker is
 * a small dot that calls the marker click listener; a marker's info window is the adapter's view, which calls the
 * info window click listener.
 */
package com.google.android.gms.maps

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

fun interface OnMapReadyCallback {
    fun onMapReady(map: GoogleMap)
}

class MapView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var map: GoogleMap? = null
    private val pendingCallbacks = mutableListOf<OnMapReadyCallback>()

    init {
        orientation = VERTICAL
    }

    fun onCreate(savedInstanceState: Bundle?) {
        map = GoogleMap(this)
        pendingCallbacks.forEach(::getMapAsync)
        pendingCallbacks.clear()
    }

    fun getMapAsync(callback: OnMapReadyCallback) {
        val map = map ?: return run { pendingCallbacks += callback }
        Handler(Looper.getMainLooper()).post { callback.onMapReady(map) }
    }

    /**
     * These lifecycle calls do nothing in this stub, whereas the real MapView needs them forwarded
     * to load and draw its map.
     */
    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onSaveInstanceState(outState: Bundle) {}
    fun onLowMemory() {}

    fun onDestroy() {
        map = null
        removeAllViews()
    }
}

class UiSettings {
    var isMapToolbarEnabled = true
    var isZoomControlsEnabled = false
    var isCompassEnabled = true
    var isRotateGesturesEnabled = true
    var isTiltGesturesEnabled = true
}

class CameraUpdate internal constructor(internal val position: CameraPosition)

object CameraUpdateFactory {
    @JvmStatic
    fun newCameraPosition(position: CameraPosition) = CameraUpdate(position)

    @JvmStatic
    fun newLatLngZoom(target: LatLng, zoom: Float) = CameraUpdate(CameraPosition(target, zoom, 0f, 0f))
}

class GoogleMap internal constructor(private val view: MapView) {
    fun interface OnMarkerClickListener {
        fun onMarkerClick(marker: Marker): Boolean
    }

    fun interface OnInfoWindowClickListener {
        fun onInfoWindowClick(marker: Marker)
    }

    interface InfoWindowAdapter {
        fun getInfoWindow(marker: Marker): View?
        fun getInfoContents(marker: Marker): View?
    }

    val uiSettings = UiSettings()
    private var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 2f, 0f, 0f)

    private val markersLayout = LinearLayout(view.context).also { view.addView(it) }
    private var infoWindow: View? = null
    private var markerClickListener: OnMarkerClickListener? = null
    private var infoWindowAdapter: InfoWindowAdapter? = null
    private var infoWindowClickListener: OnInfoWindowClickListener? = null

    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) {
        markerClickListener = listener
    }

    fun setInfoWindowAdapter(adapter: InfoWindowAdapter?) {
        infoWindowAdapter = adapter
    }

    fun setOnInfoWindowClickListener(listener: OnInfoWindowClickListener?) {
        infoWindowClickListener = listener
    }

    /**
     * Only the position is stored and nothing on screen moves, unlike the real map, which redraws
     * at the new camera.
     */
    fun moveCamera(update: CameraUpdate) {
        cameraPosition = update.position
    }

    fun clear() {
        markersLayout.removeAllViews()
        showInfoWindow(null)
    }

    /** A marker without a position is refused, as the real map does. */
    fun addMarker(options: MarkerOptions): Marker? {
        val marker = Marker(requireNotNull(options.position) { "no position" }, this)
        // Markers are dots laid out in a row in the order they were added, not placed by their
        // position as on the real map.
        markersLayout.addView(View(view.context).apply {
            tag = marker
            setBackgroundColor(Color.RED)
            setOnClickListener {
                if (markerClickListener?.onMarkerClick(marker) != true) {
                    moveCamera(CameraUpdateFactory.newLatLngZoom(marker.position, cameraPosition.zoom))
                    marker.showInfoWindow()
                }
            }
        }, LinearLayout.LayoutParams(MARKER_SIZE, MARKER_SIZE).apply { marginEnd = MARKER_SIZE / 2 })
        return marker
    }

    internal fun showInfoWindow(marker: Marker?) {
        infoWindow?.let(view::removeView)
        infoWindow = marker?.let { infoWindowAdapter?.getInfoWindow(it) ?: infoWindowAdapter?.getInfoContents(it) }
            ?.apply {
                tag = marker
                setOnClickListener { infoWindowClickListener?.onInfoWindowClick(marker) }
                view.addView(this)
            }
    }

    private companion object {
        const val MARKER_SIZE = 48
    }
}
