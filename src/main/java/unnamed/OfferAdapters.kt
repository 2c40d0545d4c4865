/*
 * Adapters for the offer screens: row lists of options, equipment and protection advantages, a
 * spinner of delivery places, a full-screen picture pager and two tab pagers. The row adapters
 * only say how one item fills a row's two texts, and the protection adapter skips its first
 * entries. Each tab pager builds one fragment for each page type in its list and passes the
 * fragment its data as arguments.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.databinding.ItemPictureBinding
import com.galvinor.ecommerce.models.app.offer.AppDeliveryAgencies
import com.galvinor.ecommerce.models.app.offer.AppVehicle
import com.galvinor.ecommerce.models.app.offer.AppVehicleEquipments
import com.galvinor.ecommerce.models.app.offer.AppVehicleMedia
import com.galvinor.ecommerce.models.app.offer.AppVehicleOptions
import com.galvinor.ecommerce.viewmodels.offer.models.OptionsEquipmentsPageType
import com.galvinor.ecommerce.viewmodels.offer.models.WarrantyMaintenancePageType
import com.galvinor.ecommerce.views.offer.adapters.RowsAdapter
import com.galvinor.ecommerce.views.offer.adapters.setRow
import com.galvinor.ecommerce.views.offer.fragments.optionsequipments.EquipmentsFragment
import com.galvinor.ecommerce.views.offer.fragments.optionsequipments.OptionsFragment
import com.galvinor.ecommerce.views.offer.fragments.warrantymaintenance.MaintenanceFragment
import com.galvinor.ecommerce.views.offer.fragments.warrantymaintenance.WarrantyFragment
import com.galvinor.ecommerce.views.offer.listeners.OnPictureSwipeListener
import com.galvinor.ecommerce.views.offer.viewholders.PictureViewHolder

/**
 * Each option shows its label, with its price in euros as the second text.
 */
class OptionsAdapter(options: List<AppVehicleOptions.Option>) : RowsAdapter<AppVehicleOptions.Option>(options, { row, option ->
    row.setRow(option.label, row.root.context.getString(R.string.price_euro, formatPrice(option.price.value)))
})

/**
 * Starts with no rows; equipment rows have no second text.
 */
class EquipmentsAdapter : RowsAdapter<String>(emptyList(), { row, equipment -> row.setRow(equipment, null) })

/** The advantages of a protection pack, from the [first] one. */
class ProtectionAdapter(first: Int, advantages: List<ProtectionPack.Feature>) :
    RowsAdapter<ProtectionPack.Feature>(advantages.drop(first), { row, advantage ->
        row.setRow(row.root.context.getString(advantage.titleRes), advantage.moreInfoRes?.let(row.root.context::getString))
    })

/** The delivery choices: home delivery (a null item) first, then each agency. */
class AgencyAdapter(context: Context, resource: Int) : ArrayAdapter<AppDeliveryAgencies.AgencyDelivery?>(context, resource) {
    // The closed spinner reuses the drop-down view, so both look the same.
    override fun getView(position: Int, convertView: View?, parent: ViewGroup) = getDropDownView(position, convertView, parent)

    // Reuses convertView only when it is a TextView; otherwise it creates a new TextView with
    // padding given in pixels.
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        ((convertView as? TextView) ?: TextView(context).apply { setPadding(PADDING, PADDING, PADDING, PADDING) }).apply {
            // A null item, or one with no agency or no agency name, shows the home-delivery text.
            text = getItem(position)?.agency?.name ?: context.getString(R.string.services_delivery_home_text)
        }

    companion object {
        /**
         * Padding on each side of a newly created row, in pixels.
         */
        const val PADDING = 24
    }
}

/** The vehicle's pictures, one a page; swiping one up or down calls [onClose]. */
class PicturesPagerAdapter(private val pictures: ArrayList<AppVehicleMedia.Picture>, private val onClose: () -> Unit) :
    RecyclerView.Adapter<PictureViewHolder>(), OnPictureSwipeListener {

    override fun getItemCount() = pictures.size

    /**
     * The holder receives this adapter as its OnPictureSwipeListener.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PictureViewHolder(ItemPictureBinding.inflate(LayoutInflater.from(parent.context), parent, false), this)

    override fun onBindViewHolder(holder: PictureViewHolder, position: Int) = holder.bind(pictures[position])

    override fun onSwipe(direction: OnPictureSwipeListener.Direction) {
        // Only vertical swipes close the pager; other directions are ignored.
        if (direction == OnPictureSwipeListener.Direction.UP || direction == OnPictureSwipeListener.Direction.DOWN) onClose()
    }
}

class OptionsEquipmentsPagerAdapter(
    fragment: Fragment,
    private val pageTypes: List<OptionsEquipmentsPageType>,
    private val options: AppVehicleOptions,
    private val equipments: AppVehicleEquipments
) : FragmentStateAdapter(fragment) {
    /**
     * One page per entry of pageTypes, in list order; a repeated type gives two pages.
     */
    override fun getItemCount() = pageTypes.size

    override fun createFragment(position: Int): Fragment = when (pageTypes[position]) {
        // Each fragment reads its data under these argument keys.
        OptionsEquipmentsPageType.OPTIONS -> OptionsFragment().apply { arguments = bundleOf("options_parameter" to options) }
        OptionsEquipmentsPageType.EQUIPMENTS ->
            EquipmentsFragment().apply { arguments = bundleOf("equipment_categories_parameter" to equipments) }
    }
}

class WarrantyMaintenancePagerAdapter(
    fragment: Fragment,
    private val pageTypes: List<WarrantyMaintenancePageType>,
    private val vehicle: AppVehicle
) : FragmentStateAdapter(fragment) {
    override fun getItemCount() = pageTypes.size

    /**
     * Both page kinds receive the same vehicle; apply works on whichever fragment the when
     * expression returns.
     */
    override fun createFragment(position: Int): Fragment = when (pageTypes[position]) {
        WarrantyMaintenancePageType.WARRANTY -> WarrantyFragment()
        WarrantyMaintenancePageType.MAINTENANCE -> MaintenanceFragment()
    }.apply { arguments = bundleOf("vehicle_parameter" to vehicle) }
}
