/*
 * Click, focus, layout and animation listeners for the offer result cards, the advanced filters
 * panel, the search-alert form and the quote list, plus the alert form's state and a cursor
 * helper. The card listeners pass each click to the adapter's OfferActions, and nothing happens
 * while the adapter has none. Listeners built on a target of type Any choose their action by the
 * target's runtime type, so a target of any other type makes the click or focus change do nothing.
 */
package unnamed

import com.galvinor.ecommerce.views.account.fragments.listitem.QuoteListItemFragment
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.Toast
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.core.analytics.events.SearchEvent
import com.galvinor.ecommerce.models.app.offer.AppOffer
import com.galvinor.ecommerce.models.app.offer.AppVehicle.Equipment
import com.galvinor.ecommerce.sales.common.widget.OfferItemWidget
import com.galvinor.ecommerce.sales.search.resultlist.adapter.OfferListAdapter
import com.galvinor.ecommerce.sales.search.searchengine.widget.AdvancedFilterContainer
import com.galvinor.ecommerce.views.offer.fragments.createsearchalert.CreateSearchAlertFragment
import com.github.aakira.expandablelayout.ExpandableLayoutListener
import kotlin.math.cos

/** What the offer cards of a result list ask their screen to do. */
interface OfferActions {
    fun openOffer(offer: AppOffer)

    fun showFinancing(offer: AppOffer)

    fun toggleFavorite(offer: AppOffer, widget: OfferItemWidget)
}

interface OnClickFooterMenuListener {
    fun onClickFilters(view: View)

    fun onClickSort(view: View)

    fun onClickCreateAlert(view: View)
}

class OfferClickListener(
    private val adapter: OfferListAdapter,
    private val offer: AppOffer,
    private val holder: OfferListAdapter.OfferViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.actions?.openOffer(offer)
    }
}

/** Opens the offer from its picture, where the offer detail shows its 360 view. */
class TapImage360Listener(
    private val adapter: OfferListAdapter,
    private val index: Int,
    private val offer: AppOffer,
    private val holder: OfferListAdapter.OfferViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.actions?.openOffer(offer)
    }
}

class FinancingInfoClickListener(private val adapter: OfferListAdapter, private val index: Int, private val offer: AppOffer) :
    View.OnClickListener {
    override fun onClick(view: View) {
        adapter.actions?.showFinancing(offer)
    }
}

class FavoriteClickListener(private val adapter: OfferListAdapter, private val holder: OfferListAdapter.OfferViewHolder) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // The offer is read from the holder when the click happens, so it is whatever offer the
        // holder has at that moment.
        adapter.actions?.toggleFavorite(holder.offer, holder.offerItemWidget)
    }
}

/** Names an equipment icon of an offer card. */
class EquipmentClickListener(
    private val widget: OfferItemWidget,
    private val index: Int,
    private val imageView: ImageView,
    private val equipment: Equipment
) : View.OnClickListener {
    override fun onClick(view: View) {
        // An equipment type missing from the map shows no toast.
        val label = EQUIPMENT_LABELS[equipment.type] ?: return
        Toast.makeText(widget.context, label, Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * Thirteen equipment types have a label, each a string resource shown as a short toast.
         */
        private val EQUIPMENT_LABELS = mapOf(
            Equipment.Type.GPS to R.string.car_option_gps, Equipment.Type.SUNROOF to R.string.car_option_roof,
            Equipment.Type.ALLOY_RIM to R.string.car_option_rims, Equipment.Type.LEATHER to R.string.car_option_leather,
            Equipment.Type.BLUETOOTH to R.string.car_option_bluetooth, Equipment.Type.ANDROID_AUTO to R.string.car_option_android_auto,
            Equipment.Type.APPLE_CAR_PLAY to R.string.car_option_apple_car_play, Equipment.Type.REAR_CAMERA to R.string.car_option_camera,
            Equipment.Type.REAR_DETECTOR to R.string.car_option_radar, Equipment.Type.SEVEN_SEATS to R.string.car_option_7_places,
            Equipment.Type.SPEED_REGULATOR to R.string.car_option_regulator, Equipment.Type.AIR_CONDITIONER to R.string.car_option_clim,
            Equipment.Type.SUV to R.string.car_option_4x4
        )
    }
}

/** Turns an offer card's price over to its monthly payment, and back. */
class PriceClickListener(private val widget: OfferItemWidget, private val loaPrice: Double) : View.OnClickListener {
    override fun onClick(view: View) {
        // A monthly price of 0 or below leaves nothing to flip to, so the click is ignored.
        if (loaPrice <= 0) return
        val flip = widget.viewBinding.header.priceFlip
        // The face that is visible now turns out and the other turns in, so successive clicks
        // alternate between the two faces. Only the front face is checked: if it is not VISIBLE,
        // the back face is taken as the one shown.
        val (shown, hidden) = if (flip.frontFace.visibility == View.VISIBLE) flip.frontFace to flip.backFace else flip.backFace to flip.frontFace
        // When tracking is enabled, the event is sent on every flip in either direction.
        if (widget.clickTrackingEnabled) widget.analyticsTracker.trackEvent(null, SearchEvent.FINANCING_SHOWN, null, null)
        widget.turnOutAnimator.setTarget(shown)
        widget.turnInAnimator.setTarget(hidden)
        // The listener removes itself when the animation ends, so listeners don't pile up on the
        // widget's shared animator over repeated clicks. Without this, a stale listener would hide
        // the wrong face on a later flip.
        widget.turnOutAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                animation.removeListener(this)
                shown.visibility = View.GONE
            }
        })
        // The hidden face becomes visible before both animations start, so it is drawn while it
        // turns in. The old face is set GONE only once its turn-out ends.
        hidden.visibility = View.VISIBLE
        widget.turnOutAnimator.start()
        widget.turnInAnimator.start()
    }
}

/** Turns the advanced filters' triangle as they open and close. */
class AdvancedFilterExpandListener(private val container: AdvancedFilterContainer) : ExpandableLayoutListener {
    override fun onPreOpen() {
        // The rotation is set in the pre-callbacks, before the panel moves: 270° when opening, 90°
        // when closing.
        container.binding.mTriangle.rotation = 270f
    }

    override fun onPreClose() {
        container.binding.mTriangle.rotation = 90f
    }
}

/** Closes the advanced filters once the screen is laid out. */
class AdvancedFilterLayoutListener(private val container: AdvancedFilterContainer) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Global layout fires on every later layout too, so the listener removes itself first and
        // the collapse runs only once.
        container.viewTreeObserver.removeOnGlobalLayoutListener(this)
        container.binding.mExpandableLayout.collapse()
    }
}

/** Eases in and out. */
class ExpandInterpolator : TimeInterpolator {
    /**
     * cos((x+1)π)/2+0.5 maps 0 to 0, 0.5 to 0.5 and 1 to 1. At 0.25, cos(1.25π) is about −0.707,
     * giving about 0.146, so the motion starts slowly, speeds up in the middle and slows again at
     * the end.
     */
    override fun getInterpolation(input: Float) = (cos((input + 1) * Math.PI) / 2 + 0.5).toFloat()
}

class ShowAllEquipmentsClickListener(private val target: Any, private val index: Int = 0) : View.OnClickListener {
    override fun onClick(view: View) {
        when (target) {
            is AdvancedFilterContainer -> target.binding.mEquipmentExpandableFacetWidget.showAllContent()
        }
    }
}

class HeaderClickListener(private val target: Any, private val index: Int = 0) : View.OnClickListener {
    override fun onClick(view: View) {
        // The same listener toggles the filters panel or reveals the hidden quotes, depending on
        // which screen it was given.
        when (target) {
            is AdvancedFilterContainer -> target.binding.mExpandableLayout.toggle()
            is QuoteListItemFragment -> target.showHiddenQuotes()
        }
    }
}

class SubmitClickListener(private val target: Any, private val index: Int = 0) : View.OnClickListener {
    override fun onClick(view: View) {
        when (target) {
            is CreateSearchAlertFragment -> target.onSubmit()
        }
    }
}

class CreateAlertSearchClickListener(private val target: Any, private val index: Int = 0) : View.OnClickListener {
    override fun onClick(view: View) {
        when (target) {
            is CreateSearchAlertFragment -> target.clearFocus()
        }
    }
}

/** Marks a malformed email when the user leaves the field. */
class EmailFocusListener(private val target: Any, private val index: Int = 0) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        // The error mode is set on every focus loss, so a corrected email clears the error just as
        // a malformed one sets it. A null trimmed email is checked as an empty string.
        when (target) {
            is CreateSearchAlertFragment -> if (!hasFocus) target.viewBinding.mEmailEditText.setErrorMode(!isValidEmail(target.getTrimmedEmail().orEmpty()))
        }
    }
}

/** Trims the alert's name when the user leaves the field. */
class NameFocusListener(private val target: Any, private val index: Int = 0) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        // Trimming happens only when focus leaves, so a trailing space can still be typed before
        // the next word.
        when (target) {
            is CreateSearchAlertFragment -> if (!hasFocus) target.viewBinding.mNameEditText.run { setText(text?.trim()) }
        }
    }
}

/** The form of a new search alert: the email and customer's name it goes with, and whether the email was checked. */
class CreateSearchAlertFormState(var email: String = "", var name: String = "", var emailChecked: Boolean = false)

fun android.widget.EditText.moveCursorToEnd() = setSelection(text.length)
