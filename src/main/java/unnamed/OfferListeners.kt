/*
 * Click, touch, tab and page listeners for the offer screens. Each one holds the screen or view it
 * acts on and, when called, runs a single action on it: hiding a popin, choosing a protection,
 * going back, showing a dialog, naming a tab, tracking a page, or moving to a page or destination.
 */
package unnamed

import android.app.Activity
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.models.app.common.AppProtection
import com.galvinor.ecommerce.models.app.offer.AppVehicleCondition
import com.galvinor.ecommerce.sales.offer.financing.OfferFinancingPopinFragment
import com.galvinor.ecommerce.viewmodels.offer.models.WarrantyMaintenancePageType
import com.galvinor.ecommerce.views.offer.fragments.optionsequipments.OptionsEquipmentsPagerFragment
import com.galvinor.ecommerce.views.offer.fragments.servicedelivery.ProtectionsFragment
import com.galvinor.ecommerce.views.offer.fragments.servicedelivery.ServiceDeliveryFragment
import com.galvinor.ecommerce.views.offer.fragments.warrantymaintenance.WarrantyFragment
import com.galvinor.ecommerce.views.offer.fragments.warrantymaintenance.WarrantyMaintenancePagerFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/*
 * Listeners of the offer's screens that a shrinker merged or named apart: each takes the screen or view it acts on
 * (and an index where one class serves several call sites) and runs the action of its call site.
 */

class CalendarClickListener(private val target: Any, private val index: Int = 0) : View.OnClickListener {
    override fun onClick(view: View) {
        // Chooses the action by the target's runtime type; a target of any other type makes the
        // click do nothing.
        when (target) {
            is OfferFinancingPopinFragment -> target.hidePopin()
            is ProtectionsFragment -> target.choose(AppProtection.PROTECTION_PLUS)
        }
    }
}

class ToolbarIconClickListener(private val target: Any, private val index: Int = 0) : View.OnClickListener {
    override fun onClick(view: View) {
        // Only an Activity target goes back; other targets are ignored.
        when (target) {
            is Activity -> target.onBackPressed()
        }
    }
}

/** Shows a damage's extra information. */
class CaptionClickListener(private val target: View, private val index: Int, private val caption: AppVehicleCondition.Caption) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // Uses the target's context; the OK button has no listener, so it only closes the dialog.
        AlertDialog.Builder(target.context).setTitle(caption.label).setMessage(caption.extraInfo).setPositiveButton(R.string.ok, null).show()
    }
}

/** Notes that the customer has touched the agency choice. */
class AgencyTouchListener(private val fragment: ServiceDeliveryFragment) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Set on every touch event, not only the first.
        fragment.firstLoad = false
        // Returning false leaves the event unconsumed, so the view still handles the touch itself.
        return false
    }
}

class TabConfigurationLambda(private val target: Any, private val index: Int = 0) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Tab titles come from the page type at the same position, so the tabs must follow the
        // order of pageTypes; other targets leave the tabs unchanged.
        when (target) {
            is WarrantyMaintenancePagerFragment -> tab.text = target.getString(target.pageTypes[position].titleResId)
        }
    }
}

class WarrantyMaintenancePageChangeCallback(private val fragment: WarrantyMaintenancePagerFragment) : ViewPager2.OnPageChangeCallback() {
    /**
     * Tracks the page type at the selected position each time a page becomes current.
     */
    override fun onPageSelected(position: Int) = fragment.analytics.trackScreen(fragment.pageTypes[position])
}

class OptionsEquipmentsPageChangeCallback(private val fragment: OptionsEquipmentsPagerFragment) : ViewPager2.OnPageChangeCallback() {
    /**
     * Does the same tracking for the options and equipment pager.
     */
    override fun onPageSelected(position: Int) = fragment.analytics.trackScreen(fragment.pageTypes[position])
}

/** Opens the maintenance contract page. */
class ExpertRevisionLinkSpan(private val fragment: WarrantyFragment) : ClickableSpan() {
    override fun onClick(widget: View) = fragment.findNavController().navigate(R.id.action_maintenance_contract)
}

/** Shows the maintenance tab. */
class WarrantyAndMaintenanceLinkSpan(private val fragment: WarrantyFragment) : ClickableSpan() {
    /**
     * Uses the enum's ordinal as the page index, which holds only while pageTypes follows the
     * enum's declaration order. With another parent fragment or no binding, nothing happens.
     */
    override fun onClick(widget: View) {
        (fragment.parentFragment as? WarrantyMaintenancePagerFragment)?.binding?.viewPager?.currentItem =
            WarrantyMaintenancePageType.MAINTENANCE.ordinal
    }
}
