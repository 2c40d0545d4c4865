/*
 * Shows the account's vehicle alerts as a list where a left swipe deletes an alert and a tap opens
 * its offer. The list lives in the account view model's vehicleAlerts, and the adapter, toolbar
 * title and empty state are rebuilt from it in refreshContent on every resume. Deletion is
 * optimistic: the alert leaves the adapter and the shared list first, then the request runs in
 * lifecycleScope, and a failure re-inserts it at its old position. A tap fetches the offer, then
 * the favorite ids, and stores the prepared offer in OpenedOffers before starting OfferActivity.
 */
package com.galvinor.ecommerce.views.account.fragments.listitem

import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.common.utils.FragmentAnimation
import com.galvinor.ecommerce.core.analytics.events.AccountEvent
import com.galvinor.ecommerce.core.analytics.screens.AccountScreen
import com.galvinor.ecommerce.models.app.vehiclealert.AppVehicleAlert
import com.galvinor.ecommerce.viewmodels.account.VehicleAlertListViewModel
import com.galvinor.ecommerce.viewmodels.account.models.Menu
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.galvinor.ecommerce.core.analytics.AnalyticsScreen
import unnamed.BaseListAdapter
import unnamed.EmptyState
import unnamed.ItemClickListener
import unnamed.OpenedOffers
import unnamed.Offer
import unnamed.OfferDetailsMapper
import unnamed.OfferMainFragment
import unnamed.OfferActivity
import unnamed.map
import unnamed.SimpleListAdapter
import unnamed.SwipeAction
import unnamed.SwipeActionStyle
import unnamed.SwipeCallbackFactory
import unnamed.showToast

class VehicleAlertListItemFragment : BaseListItemFragment<AppVehicleAlert>() {

    private val viewModel by viewModel<VehicleAlertListViewModel>()

    override val adapter = SimpleListAdapter<AppVehicleAlert>()

    @StringRes override val toolbarTitle: Int = R.string.alert_availability_title
    override val noItemsInfo: EmptyState = EmptyState(
        R.string.account_no_alert_text,
        R.drawable.aa_ic_notifications_on_neutral_60
    )
    @StringRes override val tutorialTextRes: Int? =
        R.string.account_list_tutorial_vehicle_alert_text

    override val preferenceKey: String = "vehicle_tutorial_key"

    override val screen: AnalyticsScreen = AccountScreen.VEHICLE_ALERT

    override fun createSwipeCallback(): ItemTouchHelper.SimpleCallback {
        val deleteStyle = SwipeActionStyle(
            R.color.offer_item_red_text,
            R.drawable.aa_ic_trash
        )
        val deleteAlert = SwipeAction(
            ItemTouchHelper.LEFT,
            deleteStyle
        ) { viewHolder ->
            val adapterPosition = viewHolder.adapterPosition
            // The alert is read before onItemRemoved, because after removal the same position
            // refers to the next alert.
            val vehicleAlert = adapter.getItemAt(adapterPosition)
            adapter.onItemRemoved(adapterPosition)
            val viewModel = getAccountViewModel()
            // The shared list is updated before the request, so the menu entry and any later
            // refreshContent already leave the alert out.
            viewModel.vehicleAlerts.remove(vehicleAlert)
            viewModel.menuChanged.post(Menu.VEHICLE_ALERT)
            // The position goes along so a failure can restore the alert where it was; swiping the
            // third row (position 2) re-inserts it at index 2.
            deleteVehicleAlert(vehicleAlert, adapterPosition)
            analytics.trackEvent(event = AccountEvent.DELETE_VEHICLE_ALERT)
        }

        return SwipeCallbackFactory(arrayOf(deleteAlert)).create()
    }

    override val adapterListener: ItemClickListener<AppVehicleAlert> = object : ItemClickListener<AppVehicleAlert> {
        override fun onItemClick(item: AppVehicleAlert) {
            showLoading()

            // The loading indicator stays up until getOffer reaches either its success or its
            // failure branch, and both branches hide it.
            getOffer(item.offerId)
        }
    }

    override fun refreshContent() {
        super.refreshContent()

        // The adapter is filled from the account view model's list, so swipe removals and failure
        // re-inserts stay consistent with it.
        adapter.setItems(getAccountViewModel().vehicleAlerts)

        updateToolbarTitle()
        if (getAccountViewModel().vehicleAlerts.isEmpty()) {
            showNoItemsView()
        } else {
            hideNoItemsView()
            showTutorialIfNeeded()
        }
    }

    override fun onResume() {
        super.onResume()
        refreshContent()
    }

    private fun deleteVehicleAlert(vehicleAlert: AppVehicleAlert, itemPosition: Int) {
        // launchWhenStarted suspends the block while the fragment is not started, so the view
        // updates below only run while it is started.
        lifecycleScope.launchWhenStarted {
            val result = viewModel.deleteAlert(vehicleAlert)
            // On success the local list was already changed during the swipe, so only the title,
            // empty state and toast need updating.
            if (result.isSuccess) {
                updateToolbarTitle()
                if (getAccountViewModel().vehicleAlerts.isEmpty()) {
                    showNoItemsView()
                } else {
                    hideNoItemsView()
                    showTutorialIfNeeded()
                }

                context?.let {
                    showToast(it, R.string.account_vehicle_alert_delete)
                }
            }
            result.exceptionOrNull()?.let { throwable ->
                errorDisplay?.showError(R.string.error_ws, throwable)

                // put the alert back since the deletion failed
                val accountViewModel = getAccountViewModel()
                accountViewModel.vehicleAlerts.add(itemPosition, vehicleAlert)
                accountViewModel.menuChanged.post(Menu.VEHICLE_ALERT)
                // The adapter insert uses the same index as the list insert above, keeping rows
                // and list entries aligned.
                adapter.onItemInserted(itemPosition)

                updateToolbarTitle()
            }
        }
    }

    private fun getOffer(offerId: String) {
        lifecycleScope.launchWhenStarted {
            val result = viewModel.fetchOffer(offerId)
            if (result.isSuccess) {
                // isSuccess was checked just above, so a value is expected here.
                val vehicle = result.getOrNull()!!

                hideLoading()
                goToOffer(vehicle)
            }
            result.exceptionOrNull()?.let {
                hideLoading()
                errorDisplay?.showError(R.string.error_ws, it)
            }
        }
    }

    private suspend fun goToOffer(offerMain: Offer) {
        viewModel.getFavoriteOfferIds().onSuccess { offers ->
            val isFavoriteVehicle = offers
                .firstOrNull {
                    it == offerMain.id
                }
                ?.let { true } ?: false

            offerMain.isFavorite = isFavoriteVehicle
            // OfferActivity gets only the id, and the full offer is passed through
            // OpenedOffers.currentOffer, so it must be set before startActivity.
            OpenedOffers.currentOffer = offerMain
            if (offerMain.details == null) {
                // Details are built only when missing, so details already on the offer are kept.
                offerMain.details = OfferDetailsMapper.map(offerMain)
            }

            startActivity(OfferActivity.newIntent(requireContext(), offerMain.id))
        }.onFailure {
            // If the favorite ids cannot be loaded, the offer is not opened; loading was already
            // hidden in getOffer.
            errorDisplay?.showError(R.string.error_ws)
        }
    }
}
