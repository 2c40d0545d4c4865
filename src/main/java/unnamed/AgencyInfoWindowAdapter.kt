/*
 * Fills a map marker's info window with the photo, name and address of the AgencyDetails stored as
 * the marker's tag.
 */
package unnamed

import android.app.Activity
import android.view.View
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.common.imageloader.ImageLoaderInterface
import com.galvinor.ecommerce.databinding.AgencyInfoWindowBinding
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

/** The info window of an agency's marker: its photo, name and address. */
class AgencyInfoWindowAdapter(private val activity: Activity?, private val imageLoader: ImageLoaderInterface) :
    GoogleMap.InfoWindowAdapter {

    /**
     * Returning null keeps the map's default window frame, so that only getInfoContents supplies
     * the inside.
     */
    override fun getInfoWindow(marker: Marker): View? = null

    override fun getInfoContents(marker: Marker): View? {
        // The tag must be an AgencyDetails; any other tag throws ClassCastException.
        val agency = marker.tag as AgencyDetails
        // Without an activity, it returns null so that the map shows its default contents.
        val binding = AgencyInfoWindowBinding.inflate(activity?.layoutInflater ?: return null)
        binding.agencyNameTextView.text = activity.getString(R.string.services_delivery_agency_name, agency.name)
        // Missing parts are skipped, so an agency without an address shows only its postal code
        // and city.
        binding.agencyAddressTextView.text = listOfNotNull(agency.address, agency.postalCode, agency.city).joinToString(" ")
        agency.photoUrl?.let { imageLoader.load(it, binding.agencyPhotoImageView, R.drawable.placeholder_no_image_found) }
        return binding.root
    }
}
