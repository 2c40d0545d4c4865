/*
 * Shows agencies near a zip code as markers on an embedded MapView, then centres on one chosen
 * agency. Each lifecycle callback is forwarded to the MapView. onViewCreated reads the agency id
 * and zip code from the arguments and requests the map asynchronously. onMapReady configures the
 * map and launches getAgencies, which adds a tagged marker per located agency and only then
 * launches goToSelectedAgency. Marker taps record the agency in selectedAgency, and both loaders
 * send failures to handleError.
 */
package com.galvinor.ecommerce.views.appointment.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.common.imageloader.ImageLoaderInterface
import com.galvinor.ecommerce.core.analytics.AnalyticsScreen
import com.galvinor.ecommerce.core.ws.exceptions.NoNetworkException
import com.galvinor.ecommerce.databinding.AgenciesMapFragmentBinding
import com.galvinor.ecommerce.viewmodels.agency.AgenciesMapViewModel
import com.galvinor.ecommerce.viewmodels.appointment.models.ZoomLevel
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AgencyDetails
import unnamed.AgencyInfoWindowAdapter
import unnamed.MapBackClickListener
import unnamed.AgencyInfoWindowClickListener
import unnamed.ShowInfoWindowRunnable
import unnamed.CenterOnAgencyTask

class AgenciesMapFragment :
    BaseFragment<AgenciesMapFragmentBinding>(),
    OnMapReadyCallback,
    GoogleMap.OnMarkerClickListener {
    /**
     * Key under which the MapView's own state is nested inside the fragment's saved bundle;
     * onSaveInstanceState writes it and onViewCreated reads it back.
     */
    private val mapViewBundleKey = "mapview_bundle_parameter"

    /**
     * Assigned only in onMapReady, so any code that reads it must run after the asynchronous map
     * callback or it throws.
     */
    lateinit var googleMap: GoogleMap

    private val viewModel: AgenciesMapViewModel by viewModel()
    private val imageLoader: ImageLoaderInterface by inject()

    /**
     * Holds whichever agency was set last, either from a marker tap or from goToSelectedAgency.
     */
    private var selectedAgency: AgencyDetails? = null
    private lateinit var agencyId: String
    private lateinit var zipCode: String

    /**
     * Initial camera target applied in onMapReady before any agency data arrives.
     */
    private val defaultLocation = LatLng(46.227638, 2.213749000000007)

    /**
     * Collects every marker added by getAgencies, each carrying its AgencyDetails as tag.
     */
    val markers: ArrayList<Marker> = ArrayList()

    override fun onPause() {
        super.onPause()
        binding.mapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
    }

    override fun onStart() {
        super.onStart()
        binding.mapView.onStart()
    }

    /**
     * Reuses an existing nested bundle or creates and attaches one before the MapView fills it, so
     * the MapView's keys stay separate from the fragment's.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        var mapViewBundle: Bundle? = outState.getBundle(mapViewBundleKey)
        if (mapViewBundle == null) {
            mapViewBundle = Bundle()
            outState.putBundle(mapViewBundleKey, mapViewBundle)
        }
        binding.mapView.onSaveInstanceState(mapViewBundle)

        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        super.onStop()
        binding.mapView.onStop()
    }

    override fun onDestroy() {
        binding.mapView.onDestroy()

        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.apply {
            setTitle(getString(R.string.appointment_agency_map_title))
            setBackButtonListener(MapBackClickListener(this@AgenciesMapFragment, 11))
        }

        arguments?.getString("agency_id_parameter")?.let {
            agencyId = it
        }

        arguments?.getString("agency_zip_code_parameter")?.let {
            zipCode = it
        }

        // A missing argument leaves its lateinit field unset; the screen then shows an error and
        // goes back before the map is created, since the loaders read both fields.
        if (!this::agencyId.isInitialized || !this::zipCode.isInitialized) {
            errorDisplay?.showError(R.string.error_ws)
            activity?.onBackPressed()
            return
        }

        var mapViewBundle: Bundle? = null
        if (savedInstanceState != null) {
            mapViewBundle = savedInstanceState.getBundle(mapViewBundleKey)
        }
        // The MapView must receive onCreate before getMapAsync; on a fresh start the bundle is
        // null.
        binding.mapView.onCreate(mapViewBundle)
        binding.mapView.getMapAsync(this)
    }

    /**
     * The cast relies on getAgencies tagging every marker with AgencyDetails. Returning true
     * consumes the click, so the map skips its default camera move and info window, and the
     * runnable is posted 500 ms later on the main thread instead.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        selectedAgency = marker.tag as AgencyDetails
        Handler(Looper.getMainLooper()).postDelayed(ShowInfoWindowRunnable(marker, 13), 500)
        return true
    }

    override fun onMapReady(map: GoogleMap) {
        googleMap = map

        map.clear()
        googleMap.setOnMarkerClickListener(this)

        val infoWindowAdapter = AgencyInfoWindowAdapter(activity, imageLoader)
        googleMap.setInfoWindowAdapter(infoWindowAdapter)

        val infoWindowClickListener = AgencyInfoWindowClickListener(this, 11)
        googleMap.setOnInfoWindowClickListener(infoWindowClickListener)

        googleMap.uiSettings.apply {
            isMapToolbarEnabled = false
            isZoomControlsEnabled = true
            isCompassEnabled = false
            isRotateGesturesEnabled = false
            isTiltGesturesEnabled = false
        }

        val zoom = ZoomLevel.LAND.zoom
        val cameraUpdate = CameraUpdateFactory.newCameraPosition(CameraPosition(defaultLocation, zoom, 0.0f, 0.0f))
        googleMap.moveCamera(cameraUpdate)

        // launchWhenStarted suspends the load until the fragment is at least STARTED.
        lifecycleScope.launchWhenStarted {
            getAgencies()
        }
    }

    private suspend fun getAgencies() {
        viewModel.getAgencies(zipCode).onSuccess { data ->
            data.forEach { agency ->
                val markerOptions = MarkerOptions()

                // Agencies without a location or coordinates leave the position null and are
                // skipped below; the !! calls run only after hasCoordinates passed.
                agency.location?.let { loc ->
                    if (loc.hasCoordinates()) {
                        markerOptions.position(LatLng(loc.latitude!!, loc.longitude!!))
                    }
                }
                if (markerOptions.position == null) return@forEach

                markerOptions.icon(BitmapDescriptorFactory.defaultMarker())

                // addMarker may return null, and such an agency is neither tagged nor tracked in
                // markers.
                val marker: Marker? = googleMap.addMarker(markerOptions)

                marker?.let { markerNonNull ->
                    markerNonNull.tag = agency
                    markers.add(markerNonNull)
                }

                agency.photoUrl?.let { url ->
                    imageLoader.cancel(url)
                }
            }

            // Launched only after all markers are added, so centring happens with the markers
            // already on the map.
            lifecycleScope.launchWhenStarted {
                goToSelectedAgency()
            }
        }.onFailure {
            println(it.toString())
            handleError(it)
        }
    }

    private suspend fun goToSelectedAgency() {
        viewModel.getAgency(agencyId).onSuccess { agency ->
            selectedAgency = agency

            // Stores the fetched agency, then posts the centring task 300 ms later on the main
            // thread.
            Handler(Looper.getMainLooper()).postDelayed(CenterOnAgencyTask(this, 11, agency), 300)
        }.onFailure {
            println(it.toString())
            handleError(it)
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding.mapView.onLowMemory()
    }

    /**
     * NoNetworkException gets its own message; any other failure shows the generic web-service
     * error.
     */
    private fun handleError(e: Throwable) {
        when (e) {
            is NoNetworkException -> errorDisplay?.showNoNetworkError()
            else -> errorDisplay?.showError(R.string.error_ws)
        }
    }

    override fun getBindingInflater(): ViewBindingInflater<AgenciesMapFragmentBinding> {
        return AgenciesMapFragmentBinding::inflate
    }

    /**
     * Returns null, so no analytics screen is associated with this fragment.
     */
    override fun getAnalyticsScreen(): AnalyticsScreen? {
        return null
    }
}
