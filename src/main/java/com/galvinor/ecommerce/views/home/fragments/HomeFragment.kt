/*
 * Drives the home screen by wiring up the valuation widget, the offer widget, a remote-config
 * message card and a call button, and by answering the widgets' callbacks through the listener
 * interfaces it implements. Valuation data moves from the view model into the widget on every
 * resume. The appointment inside that data is kept, so later callbacks can open it or pick the
 * wording of the removal dialog. Offer actions read the offer widget's search text and then either
 * open the offers list or swap in a search fragment with shared-element transitions. Permission
 * requests pass through one helper, which must be told to await before the launcher fires.
 */
package com.galvinor.ecommerce.views.home.fragments

import android.content.Intent
import android.os.Bundle
import android.transition.Fade
import android.transition.TransitionInflater
import android.transition.TransitionSet
import androidx.activity.result.contract.ActivityResultContracts
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.core.analytics.events.HomeEvent
import com.galvinor.ecommerce.core.analytics.screens.HomeScreen
import com.galvinor.ecommerce.core.models.remoteconfig.ActionTypeRemoteConfigAppModel
import com.galvinor.ecommerce.databinding.HomeFragmentBinding
import com.galvinor.ecommerce.models.app.appointment.AppAppointment
import com.galvinor.ecommerce.viewmodels.home.HomeViewModel
import com.galvinor.ecommerce.views.appointment.activities.AppointmentActivity
import com.galvinor.ecommerce.views.offer.activities.OffersActivity
import com.galvinor.ecommerce.views.valuation.activities.ValuationActivity
import kotlin.LazyThreadSafetyMode
import com.galvinor.ecommerce.core.analytics.AnalyticsScreen
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import unnamed.HomeListener
import unnamed.OfferListener
import unnamed.PermissionHelper
import unnamed.SearchFilter
import com.galvinor.ecommerce.common.ViewUtils
import unnamed.PhoneUtils
import unnamed.getSessionToken
import unnamed.openActivity
import unnamed.openUrl
import unnamed.showConfirmationDialog

class HomeFragment : BaseFragment<HomeFragmentBinding>(), HomeListener, OfferListener {
    /**
     * Built lazily through createViewModelLazy with this fragment as the owner source, so the view
     * model is resolved on first access, not at construction.
     */
    internal val viewModel: HomeViewModel by run {
        val ownerProducer = HomeFragmentSpecialInlinedViewModelDefaultClosure(this)
        createViewModelLazy(
            HomeViewModel::class,
            HomeFragmentSpecialInlinedViewModelDefaultClosure3(ownerProducer),
            HomeFragmentSpecialInlinedViewModelDefaultClosure2(ownerProducer, null, null, this)
        )
    }
    /**
     * Duration in milliseconds shared by every fade and move transition set up in startSearch.
     */
    private val transitionDuration = 500L

    /**
     * Created once on first use with synchronized initialisation; the result launcher and the
     * permission methods all use this single instance.
     */
    private val helper: PermissionHelper by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        HomeFragmentSpecialInlinedInjectDefaultClosure(this, null, null)
    )
    /**
     * Set from the last successful valuation load. While it is null, openAppointment does nothing
     * and the removal dialog uses its plain message.
     */
    private var appointment: AppAppointment? = null
    /**
     * Registered as a field initialiser, so registration happens before the fragment starts. The
     * helper receives true only if every permission was granted: {a=true, b=false} gives false,
     * and an empty map gives true.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { helper.onResult(it.values.all { granted -> granted }) }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> HomeFragmentBinding =
        HomeFragmentBinding::inflate

    override fun setupViews() {
        binding.toolbar.aaImageView.setOnClickListener { openAllOffers() }
        binding.valuationWidget.setHomeValuationListener(this)
        binding.valuationWidget.showLoading()
        // Runs the given block in the lifecycle scope, suspended until the fragment is at least
        // started.
        lifecycleScope.launchWhenStarted(HomeFragmentGetOfferCountClosure(this))

        val homeMessageModel = viewModel.remoteConfig.getHomeMessage()
        // The card is shown only when it is enabled and all four strings are non-empty; if any one
        // is empty, the card is left untouched.
        if (homeMessageModel.isEnabled && homeMessageModel.message.isNotEmpty() && homeMessageModel.title.isNotEmpty() && homeMessageModel.buttonText.isNotEmpty() && homeMessageModel.action.value.isNotEmpty()) {
            ViewUtils.show(binding.messageCard)
            binding.messageCard.setTitle(homeMessageModel.title)
            binding.messageCard.setMessage(homeMessageModel.message)
            binding.messageCard.setActionButtonText(homeMessageModel.buttonText)
            binding.messageCard.setActionButtonListener {
                // Only URL actions respond to the click; any other action type makes the button do
                // nothing.
                when (homeMessageModel.action.type) {
                    ActionTypeRemoteConfigAppModel.URL -> {
                        context?.openUrl(homeMessageModel.action.value)
                    }
                    else -> {}
                }
            }
        }

        // On cache la section de valorisation et du lead de manière conditionnelle
        if (!viewModel.remoteConfig.isValuationEnabled())
        {
            ViewUtils.hide(binding.valuationWidget)
            ViewUtils.hide(binding.valuationSectionTextView)
        }

        binding.offerWidget.setHomeOfferWidgetListener(this)

        binding.callButton.setOnClickListener { PhoneUtils.dial(requireContext(), getString(R.string.rad_phone_number)) }
    }

    /**
     * Reloads on every resume, so coming back from the valuation or appointment screens shows
     * fresh data; the loading state stays until getHomeValuation replaces it.
     */
    override fun onResume() {
        super.onResume()
        binding.valuationWidget.showLoading()
        lifecycleScope.launchWhenStarted { getHomeValuation() }
    }

    /**
     * A success carrying null clears the appointment and shows the empty state. A failure shows
     * the same empty state but keeps the previous appointment.
     */
    private suspend fun getHomeValuation() {
        viewModel.getValuation().onSuccess {
            appointment = it?.appointment
            binding.valuationWidget.showState(it)
        }.onFailure {
            println(it.toString())
            binding.valuationWidget.showState(null)
        }
    }

    /**
     * The message depends on whether an appointment exists; removeValuation supplies that flag
     * from the stored appointment.
     */
    override fun showRemoveValuationDialog(hasAppointment: Boolean) {
        context?.showConfirmationDialog(
            R.string.home_fragment_remove_valuation_title,
            when (hasAppointment) {
                true -> R.string.home_fragment_remove_valuation_with_appointment_message
                else -> R.string.home_fragment_remove_valuation_message
            },
            R.string.home_fragment_remove_valuation_positive_button,
            onPositiveButtonClick = {
                binding.valuationWidget.showLoading()
                lifecycleScope.launchWhenStarted {
                    // With no context or no token, an empty string is sent. Both outcomes reload
                    // the valuation, which takes the widget out of the loading state shown before
                    // the call.
                    viewModel.deleteValuation(context?.getSessionToken().orEmpty()).onSuccess {
                        lifecycleScope.launchWhenStarted { getHomeValuation() }
                    }.onFailure {
                        println(it.toString())
                        errorDisplay?.showError(R.string.home_fragment_remove_valuation_error)
                        lifecycleScope.launchWhenStarted { getHomeValuation() }
                    }
                }
            },
            negativeButtonText = R.string.home_fragment_remove_valuation_negative_button
        )
    }

    override fun openAllOffers() {
        track(HomeEvent.ALL_OFFERS)
        val offerFilter = SearchFilter()
        // The typed search text travels to OffersActivity inside a SearchFilter under the
        // "extra_filter_query" key.
        offerFilter.query = binding.offerWidget.searchTextView.text.toString()
        val intent = Intent(context, OffersActivity::class.java)
        intent.putExtra("extra_filter_query", offerFilter)
        startActivity(intent)
    }

    override fun startSearch() {
        track(HomeEvent.START_SEARCH)
        val semanticFieldFragment = SemanticFieldFragment().also {
            it.arguments = Bundle().apply {
                putString(
                    "search_field_text",
                    binding.offerWidget.searchTextView.text.toString()
                )
            }
        }
        // The home fragment fades out while the search fragment fades in, and the search field
        // moves between the two screens as a shared element.
        val exitTransition = Fade().also {
            it.duration = transitionDuration
        }
        this.exitTransition = exitTransition
        semanticFieldFragment.sharedElementEnterTransition = TransitionSet().also { set ->
            set.addTransition(
                TransitionInflater.from(context).inflateTransition(
                    android.R.transition.move
                )
            )
            set.duration = transitionDuration
        }
        // The same move set is reused for going back, so the field animates to its original place.
        semanticFieldFragment.sharedElementReturnTransition =
            semanticFieldFragment.sharedElementEnterTransition

        semanticFieldFragment.enterTransition = Fade().also {
            it.duration = transitionDuration
        }
        semanticFieldFragment.exitTransition = semanticFieldFragment.enterTransition

        binding.offerWidget.searchTextView.apply {
            // The fragment is added to the back stack, so back returns to home. The search text
            // view is paired with its own transition name; if errorDisplay is null, nothing is
            // switched.
            errorDisplay?.switchFragment(
                semanticFieldFragment,
                SemanticFieldFragment::class.java.canonicalName!!,
                shouldAddFragmentToBackStack = true,
                transition = null,
                sharedElements = arrayOf(
                    this to transitionName
                )
            )
        }
    }

    override fun startValuation() {
        track(HomeEvent.START_VALUATION)
        context?.openActivity(ValuationActivity::class.java)
    }

    /**
     * Does nothing when no appointment has been loaded or the fragment has no context.
     */
    override fun openAppointment() {
        appointment?.let { appointment ->
            context?.let { context ->
                startActivity(
                    AppointmentActivity.IntentFactory.createSummaryIntent(
                        context = context,
                        appointment = appointment
                    )
                )
            }
        }
    }

    override fun checkLocationPermission() {
        // The helper is reset before its grant state is checked. When the permissions are already
        // granted, no request is launched.
        helper.reset()
        if (!helper.isGranted())
            askPermissions(
                { },
                { })
    }

    override fun startValuationFromWidget() {
        context?.openActivity(ValuationActivity::class.java)
    }

    override fun getAnalyticsScreen(): AnalyticsScreen {
        return HomeScreen.HOME
    }

    override fun trackEvent(event: HomeEvent) {
        track(event)
    }

    /**
     * Every event is recorded against the HOME screen returned by getAnalyticsScreen.
     */
    private fun track(event: HomeEvent) = analytics.trackEvent(getAnalyticsScreen(), event)

    private fun askPermissions(onGranted: () -> Unit, onDenied: () -> Unit) {
        // The callbacks are registered before the launch, so the helper already holds them when
        // the launcher's result reaches onResult.
        helper.await(onGranted, onDenied)
        permissionLauncher.launch(helper.permissions)
    }

    override fun searchButtonClicked() = startSearch()

    override fun showOffersButtonClicked() = openAllOffers()

    /**
     * Asks for confirmation with the appointment-specific wording whenever an appointment was
     * loaded.
     */
    override fun removeValuation() = showRemoveValuationDialog(appointment != null)

    /**
     * These three callbacks open the valuation screen without sending an analytics event, unlike
     * startValuation.
     */
    override fun continueValuation() = startValuationFromWidget()

    override fun showRefusalReason() = startValuationFromWidget()

    override fun showApiResponses() = startValuationFromWidget()

    override fun onValuationAccepted() = checkLocationPermission()

    override fun showLocation() = openAppointment()
}
