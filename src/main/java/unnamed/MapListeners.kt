package unnamed

import android.app.Activity
import android.content.Intent
import android.view.View
import com.galvinor.ecommerce.viewmodels.appointment.models.ZoomLevel
import com.galvinor.ecommerce.views.appointment.fragments.AgenciesMapFragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

/*
 * Listeners that a shrinker merged: each takes the screen or map item it acts on and an index, and runs the action of
 * that call site.
 */

class MapBackClickListener(private val target: Any, private val index: Int = 0) : View.OnClickListener {
    /**
     * Only an AgenciesMapFragment target acts; any other target makes the click do nothing.
     */
    override fun onClick(view: View) {
        when (target) {
            is AgenciesMapFragment -> target.requireActivity().onBackPressed()
        }
    }
}

/** The agency of the info window clicked is the one picked: the map returns it. */
class AgencyInfoWindowClickListener(private val target: Any, private val index: Int = 0) : GoogleMap.OnInfoWindowClickListener {
    override fun onInfoWindowClick(marker: Marker) {
        when (target) {
            is AgenciesMapFragment -> target.requireActivity().apply {
                // The marker tag must be an AgencyDetails, or this throws ClassCastException. The
                // caller reads the id under "agency_id_parameter".
                setResult(Activity.RESULT_OK, Intent().putExtra("agency_id_parameter", (marker.tag as AgencyDetails).remoteId))
                finish()
            }
        }
    }
}

class ShowInfoWindowRunnable(private val target: Any, private val index: Int = 0) : Runnable {
    override fun run() {
        // Only a Marker target opens its window; anything else is ignored.
        when (target) {
            is Marker -> target.showInfoWindow()
        }
    }
}

/** Centres the map on the agency selected and shows its info window. */
class CenterOnAgencyTask(private val target: Any, private val index: Int = 0, private val value: Any? = null) : Runnable {
    override fun run() {
        // value and every marker tag must be AgencyDetails, or the cast throws. If no marker has
        // that id, the camera stays and no window opens.
        when (target) {
            is AgenciesMapFragment -> target.markers
                .firstOrNull { (it.tag as AgencyDetails).remoteId == (value as AgencyDetails).remoteId }
                ?.let {
                    // moveCamera jumps without animation, so the window opens over the already
                    // centred marker.
                    target.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(it.position, ZoomLevel.CITY.zoom))
                    it.showInfoWindow()
                }
        }
    }
}
