/*
 * Renders a home-screen card for a vehicle valuation, choosing which panels to show from the step
 * carried by a HomeValuationState. showLoading starts a shimmer placeholder. showState, or
 * showExplanation called directly, stops the shimmer, toggles the panel layouts for the current
 * step, fills in the plate and vehicle text through showVehicle, reports an analytics event and
 * rebinds the click handlers. Every user action and event goes through valuationListener. While
 * that listener is null, clicks and tracking do nothing. Each display method sets the shimmer,
 * noValuationLayout, valuationLayout and buttonsLayout visibility itself, so the methods can be
 * called in any order.
 */
package com.galvinor.ecommerce.views.home.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.common.utils.DateUtils
import com.galvinor.ecommerce.core.analytics.events.HomeEvent
import com.galvinor.ecommerce.models.app.valuation.AppValuation
import java.util.Calendar
import unnamed.HomeValuationListener
import unnamed.HomeValuationState
import com.galvinor.ecommerce.databinding.HomeValuationWidgetBinding
import androidx.core.text.parseAsHtml
import unnamed.hide as gone
import unnamed.show as visible

/**
 * Uses the two-argument constructor that layout inflation calls, and always passes 0 as the style
 * attribute to CardView.
 */
class HomeValuationWidget(
    context: Context,
    attrs: AttributeSet?,
) : CardView(context, attrs, 0) {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Inflating with attachToParent set to true makes the layout's views children of this card as
     * soon as it is constructed.
     */
    private val viewBinding: HomeValuationWidgetBinding =
        HomeValuationWidgetBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Can be assigned directly or through setHomeValuationListener. Handlers read it when they
     * run, not when they are bound, so a listener set after rendering still receives later clicks.
     */
    var valuationListener: HomeValuationListener? = null

    /**
     * A null state is treated like a valuation that has not started, and shows the explanation
     * panel.
     */
    fun showState(state: HomeValuationState?) {
        if (state == null) {
            showExplanation()
            return
        }

        when (state.step) {
            null, AppValuation.Step.NONE -> showExplanation()
            // These six steps share the unfinished panel with the refused case, and only differ
            // from it through the refused flag.
            AppValuation.Step.REGISTRATION_PLATE, AppValuation.Step.VEHICLE_IDENTITY, AppValuation.Step.PERSONAL_INFORMATION,
            AppValuation.Step.PICTURES, AppValuation.Step.DAMAGES, AppValuation.Step.DOCUMENTS -> showIncompleteOrRefused(state)
            AppValuation.Step.WAITING_RESPONSE -> {
                viewBinding.shimmerLayout.stopShimmer()
                viewBinding.shimmerLayout.gone()

                viewBinding.noValuationLayout.gone()
                viewBinding.valuationLayout.visible()
                viewBinding.appointmentLayout.gone()
                viewBinding.waitingLayout.visible()
                viewBinding.acceptedLayout.gone()
                viewBinding.unfinishedLayout.gone()
                viewBinding.buttonsLayout.gone()

                showVehicle(state)

                // The event is sent on every call to showState with this step, so rendering the
                // same state twice reports it twice.
                valuationListener?.trackEvent(HomeEvent.VALUATION_WAITING)

                // setOnClickListener replaces the view's previous handler, so rendering again does
                // not stack duplicate callbacks.
                viewBinding.removeValuationWaitingTextView.setOnClickListener {
                    valuationListener?.removeValuation()
                }
            }
            AppValuation.Step.RESPONSE_ACCEPTED -> {
                viewBinding.shimmerLayout.stopShimmer()
                viewBinding.shimmerLayout.gone()

                viewBinding.noValuationLayout.gone()
                viewBinding.valuationLayout.visible()
                viewBinding.appointmentLayout.gone()
                viewBinding.waitingLayout.gone()
                viewBinding.acceptedLayout.visible()
                viewBinding.unfinishedLayout.gone()
                viewBinding.buttonsLayout.visible()

                showVehicle(state)

                // The price is passed as a format argument to the string resource, so any currency
                // formatting comes from that resource.
                viewBinding.priceTextView.text = context.getString(R.string.home_valuation_widget_price, state.price)
                viewBinding.continueValuationButton.text = context.getString(R.string.home_valuation_widget_show_price_button)

                valuationListener?.trackEvent(HomeEvent.VALUATION_ACCEPTED)

                // This runs on every render of the accepted step, not only when the step first
                // changes to accepted.
                valuationListener?.onValuationAccepted()

                viewBinding.continueValuationButton.setOnClickListener {
                    valuationListener?.showApiResponses()
                }
                viewBinding.removeValuationTextView.setOnClickListener { valuationListener?.removeValuation() }
            }
            AppValuation.Step.RESPONSE_REFUSED -> {
                showIncompleteOrRefused(state, refused = true)
            }
            AppValuation.Step.APPOINTMENT -> {
                viewBinding.shimmerLayout.stopShimmer()
                viewBinding.shimmerLayout.gone()

                viewBinding.noValuationLayout.gone()
                viewBinding.valuationLayout.visible()
                viewBinding.appointmentLayout.visible()
                viewBinding.waitingLayout.gone()
                viewBinding.acceptedLayout.gone()
                viewBinding.unfinishedLayout.gone()
                viewBinding.buttonsLayout.gone()

                showVehicle(state)

                // When there is no appointment start time, appointmentDateTextView keeps whatever
                // text it had before.
                val appointmentStartAt = state.appointment?.startAt
                if (appointmentStartAt != null) {
                    val date = DateUtils.formatDisplayDate(appointmentStartAt, DateUtils.DisplayOption.ESPACE)
                    val calendar = Calendar.getInstance()
                    calendar.time = appointmentStartAt
                    // Hours are not zero-padded but minutes are. For example, 9:05 renders as
                    // hours "9" and minutes "05". Calendar.getInstance uses the device's default
                    // time zone and locale.
                    val hours = calendar[Calendar.HOUR_OF_DAY].toString()
                    calendar.time = appointmentStartAt
                    // Minutes are always shown with two digits
                    val minutes = calendar[Calendar.MINUTE].let {
                        if (it < 10) {
                            "0$it"
                        } else it.toString()
                    }
                    viewBinding.appointmentDateTextView.text = context.getString(R.string.home_valuation_widget_appointment_date, date, hours, minutes)
                }

                valuationListener?.trackEvent(HomeEvent.VALUATION_APPOINTMENT)

                viewBinding.removeValuationAppointmentTextView.setOnClickListener {
                    valuationListener?.removeValuation()
                }
                viewBinding.appointmentDetailsTextView.setOnClickListener {
                    valuationListener?.showLocation()
                }
            }
            else -> {}
        }
    }

    /**
     * Only the top-level layouts are toggled here. The inner step panels keep their previous
     * visibility, but they stay unseen because valuationLayout is hidden.
     */
    fun showExplanation() {
        viewBinding.shimmerLayout.stopShimmer()
        viewBinding.shimmerLayout.gone()

        viewBinding.noValuationLayout.visible()
        viewBinding.valuationLayout.gone()
        viewBinding.buttonsLayout.gone()

        // Explanation
        viewBinding.explanationTextView.let {
            val text = context.getString(R.string.home_valuation_widget_explanation_text)
            // The resource text holds HTML markup, and parseAsHtml turns it into styled text
            // before it is set.
            it.text = text.parseAsHtml()
        }

        viewBinding.startValuationButton.setOnClickListener { valuationListener?.startValuation() }
    }

    /**
     * With refused left at false, this shows the unfinished state. Passing true switches the
     * title, color, details, button label, event and button action to the refused versions.
     */
    private fun showIncompleteOrRefused(state: HomeValuationState, refused: Boolean = false) {
        viewBinding.shimmerLayout.stopShimmer()
        viewBinding.shimmerLayout.gone()

        viewBinding.noValuationLayout.gone()
        viewBinding.valuationLayout.visible()
        viewBinding.appointmentLayout.gone()
        viewBinding.waitingLayout.gone()
        viewBinding.acceptedLayout.gone()
        viewBinding.unfinishedLayout.visible()
        viewBinding.buttonsLayout.visible()

        showVehicle(state)

        if (refused.not()) {
            viewBinding.stateTextView.text = context.getString(R.string.home_valuation_widget_state_not_complete_title)
            viewBinding.stateTextView.setTextColor(resources.getColor(R.color.yellow_300))
            viewBinding.stateDetailsTextView.text = context.getString(R.string.home_valuation_widget_state_not_complete_details)
            viewBinding.continueValuationButton.text = context.getString(R.string.home_valuation_widget_continue_valuation_button)

            valuationListener?.trackEvent(HomeEvent.VALUATION_UNFINISHED)
        } else {
            viewBinding.stateTextView.text = context.getString(R.string.home_valuation_widget_state_refused_title)
            viewBinding.stateTextView.setTextColor(resources.getColor(R.color.red_90))
            viewBinding.stateDetailsTextView.text = context.getString(R.string.home_valuation_widget_state_refused_details)
            viewBinding.continueValuationButton.text = context.getString(R.string.home_valuation_widget_show_reason_valuation_button)

            valuationListener?.trackEvent(HomeEvent.VALUATION_REFUSED)
        }

        // refused is captured when the handler is bound, so the button always matches the most
        // recently rendered state.
        viewBinding.continueValuationButton.setOnClickListener {
            if (refused) valuationListener?.showRefusalReason() else valuationListener?.continueValuation()
        }
        viewBinding.removeValuationTextView.setOnClickListener {
            valuationListener?.removeValuation()
        }
    }

    private fun showVehicle(state: HomeValuationState) {
        viewBinding.plateTextView.text = state.plate
        // Brand and model must both be non-blank. For example, brand "Renault" with a blank model
        // hides the line and leaves only the plate.
        if (state.brand.isNotBlank() && state.model.isNotBlank()) {
            viewBinding.vehicleTextView.visible()
            viewBinding.vehicleTextView.text = "${state.brand} ${state.model}"
        } else {
            viewBinding.vehicleTextView.gone()
        }
    }

    /**
     * Only the top-level layouts are hidden here. The next showState or showExplanation call stops
     * the shimmer and sets the panels again.
     */
    fun showLoading() {
        viewBinding.shimmerLayout.startShimmer()
        viewBinding.shimmerLayout.visible()

        viewBinding.noValuationLayout.gone()
        viewBinding.valuationLayout.gone()
        viewBinding.buttonsLayout.gone()
    }

    fun setHomeValuationListener(listener: HomeValuationListener) {
        valuationListener = listener
    }

}
