package unnamed

import com.galvinor.ecommerce.core.analytics.events.HomeEvent
import com.galvinor.ecommerce.models.app.appointment.AppAppointment
import com.galvinor.ecommerce.models.app.valuation.AppValuation

/** What the home's valuation card asks its screen to do. */
interface HomeValuationListener {
    fun startValuation()
    fun continueValuation()
    fun showRefusalReason()
    fun showApiResponses()
    fun onValuationAccepted()
    fun showLocation()
    fun removeValuation()
    /**
     * Analytics go through the screen, so the card can report events without holding a tracker.
     */
    fun trackEvent(event: HomeEvent)
}

/** The home screen's actions. */
interface HomeListener : HomeValuationListener {
    /**
     * Takes whether the valuation has an appointment, so the confirmation shown can depend on it.
     */
    fun showRemoveValuationDialog(hasAppointment: Boolean)
    fun openAllOffers()
    fun startSearch()
    fun openAppointment()
    fun checkLocationPermission()
    /**
     * Kept apart from startValuation so the two ways of starting can be told apart.
     */
    fun startValuationFromWidget()
}

/** What the home's offer card asks its screen to do. */
interface OfferListener {
    fun searchButtonClicked()
    fun showOffersButtonClicked()
}

/** What the home's valuation card shows: the valuation's step, vehicle and price, and its appointment. */
class HomeValuationState(
    val step: AppValuation.Step?,
    val plate: String?,
    val brand: String,
    val model: String,
    val price: Double?,
    val appointment: AppAppointment?
)
