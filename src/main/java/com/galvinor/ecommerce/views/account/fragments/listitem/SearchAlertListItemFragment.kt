/*
 * Shows the signed-in account's saved search alerts in a swipeable list built on
 * BaseListItemFragment, with the shared accountViewModel.searchAlerts list as the data source.
 * Tapping an alert rebuilds its saved criteria into a SearchFilter and opens OffersActivity with
 * it. Swiping left deletes the alert: it is removed from the adapter and the shared list first,
 * and put back if the server call fails. Swiping right toggles whether the alert is enabled,
 * updates the row, then sends the new status in a coroutine tied to the fragment lifecycle.
 */
package com.galvinor.ecommerce.views.account.fragments.listitem

import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.core.analytics.events.AccountEvent
import com.galvinor.ecommerce.core.analytics.screens.AccountScreen
import com.galvinor.ecommerce.models.app.searchalert.AppSearchAlert
import com.galvinor.ecommerce.viewmodels.account.SearchAlertListItemViewModel
import com.galvinor.ecommerce.viewmodels.account.models.Menu
import com.galvinor.ecommerce.views.offer.activities.OffersActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AdapterListener
import unnamed.FundingRange
import unnamed.MileageFilter
import unnamed.NoItemsInfo
import unnamed.PowerCvFilter
import unnamed.PowerDinFilter
import unnamed.PriceFilter
import unnamed.RangeFilter
import unnamed.SearchAlertAdapter
import unnamed.SearchAvailabilityFilter
import unnamed.SearchBrandFilter
import unnamed.SearchCategoryFilter
import unnamed.SearchColorFilter
import unnamed.SearchDoorsFilter
import unnamed.SearchEquipmentFilter
import unnamed.SearchFilter
import unnamed.SearchFuelFilter
import unnamed.SearchGearboxFilter
import unnamed.SearchModelFilter
import unnamed.SearchVehicleTypeFilter
import unnamed.SwipeAction
import unnamed.SwipeActions
import unnamed.SwipeStyle
import unnamed.YearFilter
import unnamed.name
import unnamed.value
import unnamed.addBrand
import unnamed.openActivity
import unnamed.showToast

/**
 * Fragment used to display connected account search alert informations.
 */
class SearchAlertListItemFragment : BaseListItemFragment<AppSearchAlert>() {

    /**
     * Resolved lazily through Koin on first access; used only for the server-side delete here,
     * while the list itself lives in the shared accountViewModel.
     */
    val searchAlertViewModel: SearchAlertListItemViewModel by viewModel()

    override val screen get() = AccountScreen.SEARCH_ALERT

    override val adapter = SearchAlertAdapter()

    /**
     * A getter, so each read returns a fresh listener object, all of them sharing the same
     * fragment state.
     */
    override val adapterListener: AdapterListener<AppSearchAlert>
        get() = object : AdapterListener<AppSearchAlert> {
            override fun onItemClick(item: AppSearchAlert) {
                // Rebuild the offers search filter from the saved alert criteria
                val searchFilter = SearchFilter().apply {
                    query = item.search.query
                    // A null brand list adds nothing. Each saved brand becomes one brand filter
                    // carrying its own model filters; for example, one brand with models A and B
                    // gives one brand filter holding two model filters.
                    item.search.brands?.forEach { searchBrand ->
                        addBrand(SearchBrandFilter().apply {
                            val brandModels = ArrayList<SearchModelFilter>()
                            name = searchBrand.name
                            searchBrand.models?.forEach { brandModels.add(SearchModelFilter().apply { name = it }) }
                            // Assigned even when the saved models are null, so such a brand ends
                            // up with an empty model list rather than a null one.
                            models = brandModels
                        })
                    }
                    item.search.equipments?.forEach { equipment ->
                        equipments.add(SearchEquipmentFilter().apply { value = equipment })
                    }
                    item.search.gearboxes?.forEach { gearbox ->
                        gearboxes.add(SearchGearboxFilter().apply { value = gearbox })
                    }
                    item.search.colors?.forEach { color ->
                        colors.add(SearchColorFilter().apply { value = color })
                    }
                    item.search.fuels?.forEach { fuel ->
                        fuels.add(SearchFuelFilter().apply { value = fuel })
                    }
                    item.search.categories?.forEach { category ->
                        categories.add(SearchCategoryFilter().apply { value = category })
                    }
                    item.search.availabilities?.forEach { availabilities ->
                        this.availabilities.add(SearchAvailabilityFilter().apply { value = availabilities })
                    }
                    item.search.vehicleTypes?.forEach { vehicleType ->
                        vehicleTypes.add(SearchVehicleTypeFilter(vehicleType))
                    }
                    item.search.nbDoors?.forEach { door ->
                        nbDoors.add(SearchDoorsFilter().apply { value = door })
                    }
                    // Only the range of the existing funding filter is replaced; the funding
                    // object itself is kept.
                    item.search.funding?.let {
                        funding.range = FundingRange(it.from, it.to)
                    }
                    // The two power filters receive the saved value in opposite constructor slots:
                    // CV as the second argument with null first, DIN as the first with null
                    // second.
                    item.search.powerCV?.let { powerCV = PowerCvFilter(null, it.toInt()) }
                    item.search.powerDIN?.let { powerDIN = PowerDinFilter(it.toInt(), null) }
                    item.search.price?.let { price = PriceFilter(it.from, it.to) }
                    item.search.mileage?.let { mileage = MileageFilter(it.from, it.to) }
                    item.search.year?.let { year = YearFilter(it.from, it.to) }
                }

                // OffersActivity receives the rebuilt filter under this key.
                val searchFilterBundle = bundleOf("extra_filter_query" to searchFilter)
                analytics.trackEvent(event = AccountEvent.SEARCH_ALERT_CLICKED)
                // When the fragment has no context, nothing opens, but the click event above has
                // already been tracked.
                context?.openActivity(OffersActivity::class.java, searchFilterBundle)
            }
        }

    override val toolbarTitle = R.string.alert_search_title

    override val noItemsInfo = NoItemsInfo(
        text = R.string.account_no_search_text,
        image = R.drawable.aa_ic_notifications_on_neutral_60
    )

    override val tutorialTextRes = R.string.account_list_tutorial_search_alert_text

    /**
     * Key handed to the base class along with tutorialTextRes, which showTutorialIfNeeded in
     * refreshContent relies on.
     */
    override val preferenceKey = "search_tutorial_key"

    /**
     * Reloads the adapter from the shared list on every resume, so changes made elsewhere to
     * accountViewModel.searchAlerts show up when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        adapter.setItems(accountViewModel.searchAlerts)
        refreshContent()
    }

    /**
     * Left swipe deletes and right swipe toggles. The two SwipeAction entries are combined into a
     * single ItemTouchHelper callback.
     */
    override fun createSwipeCallback(): ItemTouchHelper.SimpleCallback {
        return SwipeActions(
            SwipeAction(
                swipeMovement = ItemTouchHelper.LEFT,
                style = SwipeStyle(
                    backgroundColor = R.color.offer_item_red_text,
                    iconResId = R.drawable.aa_ic_trash
                ),
                action = { viewHolder ->
                    val swipedSearchPosition = viewHolder.adapterPosition
                    val swipedSearchAlert = adapter.get(swipedSearchPosition)

                    adapter.removeAt(swipedSearchPosition)
                    accountViewModel.searchAlerts.remove(swipedSearchAlert)
                    accountViewModel.menu.value = Menu.SEARCH_ALERT

                    deleteSearchAlert(swipedSearchAlert, swipedSearchPosition)

                    analytics.trackEvent(event = AccountEvent.DELETE_SEARCH_ALERT)
                }
            ),

            SwipeAction(
                swipeMovement = ItemTouchHelper.RIGHT,
                style = SwipeStyle(
                    backgroundColor = R.color.blueDark,
                    iconResIdDecorator = { holder ->
                        when (adapter.get(holder.adapterPosition).isEnabled) {
                            // The icon shows the result of the swipe, not the current state: an
                            // enabled alert shows the "off" bell because swiping will disable it.
                            true -> R.drawable.aa_ic_notifications_off_white
                            false -> R.drawable.aa_ic_notifications_on_white
                        }
                    }
                ),
                action = { holder ->
                    val swipedSearchAlertPosition = holder.adapterPosition
                    val swipedSearchAlert = adapter.get(swipedSearchAlertPosition)

                    val isEnabled = !swipedSearchAlert.isEnabled
                    swipedSearchAlert.isEnabled = isEnabled

                    adapter.notifyItemChanged(swipedSearchAlertPosition)
                    updateSearchAlertStatus(swipedSearchAlert, swipedSearchAlertPosition)

                    val analyticsEvent = when (isEnabled) {
                        // The event follows the new value. An alert that was enabled becomes false
                        // here and is tracked as DISABLE_SEARCH_ALERT.
                        true -> AccountEvent.ENABLE_SEARCH_ALERT
                        false -> AccountEvent.DISABLE_SEARCH_ALERT
                    }
                    analytics.trackEvent(event = analyticsEvent)
                }
            )
        ).createCallback()
    }

    /**
     * Called on resume, after a successful delete and through updateListState. An empty shared
     * list shows the no-items view; otherwise that view is hidden and the tutorial may be shown.
     */
    override fun refreshContent() {
        updateToolbarTitle()
        when (accountViewModel.searchAlerts.isEmpty()) {
            true -> showNoItemsView()
            false -> {
                hideNoItemsView()
                showTutorialIfNeeded()
            }
        }
    }

    /**
     * Gives outside callers access to the adapter, which is otherwise reached through the
     * overridden property.
     */
    val alertAdapter get() = adapter

    /**
     * Public entry point that lets other callers refresh the toolbar title and the empty or
     * tutorial state.
     */
    fun updateListState() = refreshContent()

    private fun deleteSearchAlert(searchAlert: AppSearchAlert, position: Int) {
        // The block waits until the fragment is at least STARTED, so the result is handled only
        // while the views are in place.
        lifecycleScope.launchWhenStarted {
            val deleteSearchResult = searchAlertViewModel.deleteSearchAlert(searchAlert)

            // By the time this runs, the row and the shared entry are already gone, so success
            // only refreshes the empty state and confirms with a toast.
            if (deleteSearchResult.isSuccess) {
                refreshContent()
                context?.showToast(R.string.account_search_alert_delete)
            }

            // Put the alert back in place when the deletion failed
            if (deleteSearchResult.isFailure) {
                // Reinserts at the swiped index, so the shared list regains its order as long as
                // nothing else changed that list while the call was running.
                accountViewModel.searchAlerts.add(position, searchAlert)
                accountViewModel.menu.value = Menu.SEARCH_ALERT

                // Re-adds the row in the adapter at the same position as the shared entry, keeping
                // the two in line before the error is shown.
                adapter.restoreItem(position)
                errorDisplay?.showError(R.string.error_ws)
            }
        }
    }

    /**
     * The alert already carries its new isEnabled value and the row has been redrawn. The block
     * launched here receives this fragment, the alert and its position.
     */
    private fun updateSearchAlertStatus(searchAlert: AppSearchAlert, position: Int) {
        lifecycleScope.launchWhenStarted(
            SearchAlertListItemFragmentUpdateSearchAlertStatusClosure(this, searchAlert, position)
        )
    }
}
