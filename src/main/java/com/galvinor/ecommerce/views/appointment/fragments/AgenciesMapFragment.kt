package com.galvinor.ecommerce.views.appointment.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.os.StrictMode
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.common.imageloader.ImageLoaderInterface
import com.galvinor.ecommerce.core.ws.exceptions.NoNetworkException
import com.galvinor.ecommerce.viewmodels.agency.AgenciesMapViewModel
import com.galvinor.ecommerce.viewmodels.appointment.models.ZoomLevel
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.RuntimeRemoteException
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AgenciesMapFragmentBinding
import unnamed.AgencyDetails
import unnamed.AgencyInfoWindowAdapter
import unnamed.AnalyticsScreen
import unnamed.BaseFragment
import unnamed.BundleCopier
import unnamed.Checks
import unnamed.CreateStep
import unnamed.IndexedClickHandler
import unnamed.IndexedListener
import unnamed.IndexedRunnable
import unnamed.IndexedTask
import unnamed.InfoWindowAdapterBridge
import unnamed.InfoWindowClickBridge
import unnamed.MapHandle
import unnamed.MapLifecycleHelper
import unnamed.MapMarker
import unnamed.MapReadyCallback
import unnamed.MapReadyCallbackBridge
import unnamed.MapsGlobals
import unnamed.MarkerClickBridge
import unnamed.MarkerIcon
import unnamed.MarkerSpec
import unnamed.MiscUtils
import unnamed.RemoteObject
import unnamed.RemoteObjectWrapper
import unnamed.ResumeStep
import unnamed.StartStep
import unnamed.UiSettingsDelegate

class AgenciesMapFragment :
    BaseFragment<AgenciesMapFragmentBinding>(),
    MapReadyCallback,
    MapHandle.MarkerClickListener {
    private val mapViewBundleKey = "mapview_bundle_parameter"

    private lateinit var googleMap: MapHandle

    private val viewModel: AgenciesMapViewModel by viewModel()
    private val imageLoader: ImageLoaderInterface by inject()

    private var selectedAgency: AgencyDetails? = null
    private lateinit var agencyId: String
    private lateinit var zipCode: String

    private val defaultLocation = LatLng(46.227638, 2.213749000000007)

    private val markers: ArrayList<MapMarker> = ArrayList()

    // The map view lifecycle is forwarded to its delegate, or pending states are dropped while it is not ready.
    override fun onPause() {
        super.onPause()

        binding.mapView.apply {
            val remote = a.delegate
            if (remote != null) {
                try {
                    remote.mapViewDelegate.onPause()
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
            } else {
                a.dropPendingStates(5)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        binding.mapView.apply {
            a.runWhenReady(null, ResumeStep(a))
        }
    }

    override fun onStart() {
        super.onStart()

        binding.mapView.apply {
            a.runWhenReady(null, StartStep(a))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        var mapViewBundle: Bundle? = outState.getBundle(mapViewBundleKey)
        if (mapViewBundle == null) {
            mapViewBundle = Bundle()
            outState.putBundle(mapViewBundleKey, mapViewBundle)
        }
        binding.mapView.apply {
            val remote = a.delegate
            if (remote != null) {
                try {
                    val bundle = Bundle()
                    BundleCopier.copy(mapViewBundle, bundle)
                    remote.mapViewDelegate.onSaveInstanceState(bundle)
                    BundleCopier.copy(bundle, mapViewBundle)
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
            } else {
                val bundle = a.savedState
                if (bundle != null) {
                    mapViewBundle.putAll(bundle)
                }
            }
        }

        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        super.onStop()

        binding.mapView.apply {
            val remote = a.delegate
            if (remote != null) {
                try {
                    remote.mapViewDelegate.onStop()
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
            } else {
                a.dropPendingStates(4)
            }
        }
    }

    override fun onDestroy() {
        binding.mapView.apply {
            val remote = a.delegate
            if (remote != null) {
                try {
                    remote.mapViewDelegate.onDestroy()
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
            } else {
                a.dropPendingStates(1)
            }
        }

        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.apply {
            setTitle(getString(R.string.appointment_agency_map_title))
            setBackButtonListener(IndexedClickHandler(this@AgenciesMapFragment, 11))
        }

        arguments?.getString("agency_id_parameter")?.let {
            agencyId = it
        }

        arguments?.getString("agency_zip_code_parameter")?.let {
            zipCode = it
        }

        if (!this::agencyId.isInitialized || !this::zipCode.isInitialized) {
            baseActivity?.displayError(R.string.error_ws)
            backToStepOne()
            return
        }

        binding.mapView.apply {
            var mapViewBundle: Bundle? = null
            if (savedInstanceState != null) {
                mapViewBundle = savedInstanceState.getBundle(mapViewBundleKey)
            }

            val policy = StrictMode.getThreadPolicy()
            StrictMode.setThreadPolicy(
                StrictMode.ThreadPolicy.Builder(policy).permitAll().build()
            )
            try {
                a.runWhenReady(mapViewBundle, CreateStep(a, mapViewBundle))
                if (a.delegate == null) {
                    MapLifecycleHelper.showUnavailableMessage(this)
                }
            } finally {
                StrictMode.setThreadPolicy(policy)
            }
        }
        binding.mapView.apply {
            Checks.checkMainThread("getMapAsync() must be called on the main thread")
            val remote = a.delegate
            if (remote != null) {
                try {
                    remote.mapViewDelegate.getMapAsync(MapReadyCallbackBridge(this@AgenciesMapFragment))
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
            } else {
                // Delivered once the map delegate is ready
                a.pendingCallbacks.add(this@AgenciesMapFragment)
            }
        }
    }

    override fun onMarkerClick(marker: MapMarker) {
        selectedAgency = marker.tag() as AgencyDetails
        Handler(Looper.getMainLooper()).postDelayed(IndexedRunnable(marker, 13), 500)
    }

    override fun onMapReady(map: MapHandle) {
        googleMap = map

        try {
            map.remoteMap.clear()
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }

        try {
            googleMap.remoteMap.setOnMarkerClickListener(MarkerClickBridge(this))
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }

        val infoWindowAdapter = AgencyInfoWindowAdapter(baseActivity, imageLoader)
        try {
            googleMap.remoteMap.setInfoWindowAdapter(InfoWindowAdapterBridge(infoWindowAdapter))
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }

        val infoWindowClickListener = IndexedListener(this, 11)
        try {
            googleMap.remoteMap.setOnInfoWindowClickListener(InfoWindowClickBridge(infoWindowClickListener))
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }

        googleMap.uiSettings().apply {
            try {
                (delegate as UiSettingsDelegate).disableMapToolbar()
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }
        googleMap.uiSettings().apply {
            try {
                (delegate as UiSettingsDelegate).enableZoomControls()
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }
        googleMap.uiSettings().apply {
            try {
                (delegate as UiSettingsDelegate).disableCompass()
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }
        googleMap.uiSettings().apply {
            try {
                (delegate as UiSettingsDelegate).disableRotateGestures()
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }
        googleMap.uiSettings().apply {
            try {
                (delegate as UiSettingsDelegate).disableTiltGestures()
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }

        Checks.checkNotNull(defaultLocation, "location must not be null.")
        val zoom = ZoomLevel.LAND.zoom
        val cameraUpdate = MiscUtils.cameraUpdateFor(CameraPosition(defaultLocation, zoom, 0.0f, 0.0f))
        try {
            googleMap.remoteMap.moveCamera(cameraUpdate.wrapper as RemoteObject)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }

        lifecycleScope.launchWhenStarted {
            getAgencies()
        }
    }

    private suspend fun getAgencies() {
        viewModel.getAgencies(zipCode).onSuccess { data ->
            data.forEach { agency ->
                val markerOptions = MarkerSpec()

                agency.location?.let { loc ->
                    if (loc.hasCoordinates()) {
                        markerOptions.position = LatLng(loc.latitude!!, loc.longitude!!)
                    }
                }

                val icon: MarkerIcon = try {
                    val iconFactory = MapsGlobals.iconFactory
                    Checks.checkNotNull(iconFactory, "IBitmapDescriptorFactory is not initialized")
                    MarkerIcon(iconFactory.defaultMarker())
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
                markerOptions.icon = icon

                val marker: MapMarker? = try {
                    val remoteMarker = googleMap.remoteMap.addMarker(markerOptions)
                    if (remoteMarker != null) MapMarker(remoteMarker) else null
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }

                marker?.let { markerNonNull ->
                    try {
                        markerNonNull.remoteMarker.setTag(RemoteObjectWrapper(agency))
                    } catch (e: RemoteException) {
                        throw RuntimeRemoteException(e)
                    }
                    markers.add(markerNonNull)
                }

                agency.pictureUrl?.let { url ->
                    imageLoader.cancel(url)
                }
            }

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

            Handler(Looper.getMainLooper()).postDelayed(IndexedTask(this, 11, agency), 300)
        }.onFailure {
            println(it.toString())
            handleError(it)
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding.mapView.a.delegate?.let {
            try {
                it.mapViewDelegate.onLowMemory()
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }
    }

    private fun handleError(e: Throwable) {
        when (e) {
            is NoNetworkException -> baseActivity?.displayNoConnectionError()
            else -> baseActivity?.displayError(R.string.error_ws)
        }
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> AgenciesMapFragmentBinding {
        return AgenciesMapFragmentBinding::inflate
    }

    override fun getMenuProvider(): AnalyticsScreen? {
        return null
    }
}
