/*
 * Lists the offers matching a SearchFilter taken from the launching intent, split into tabs and
 * sortable, with a footer to refine filters or create an alert. A change of filter, tab or sort
 * updates the matching field and then calls loadOffers. loadOffers reads the customer's favourites
 * first, then the offers for getSearchQuery, which combines filter, sortType and tab. The adapter
 * reports row actions back through OfferActions. The favourite ids held in the adapter are
 * replaced on every load and changed in place by toggleFavorite.
 */
package com.galvinor.ecommerce.views.offer.activities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.common.FragmentName
import com.galvinor.ecommerce.common.ViewUtils.EXTRA_FILTER_QUERY
import com.galvinor.ecommerce.core.models.searchquery.SortTypeAppModel
import com.galvinor.ecommerce.core.ws.exceptions.NoNetworkException
import com.galvinor.ecommerce.databinding.OffersActivityBinding
import com.galvinor.ecommerce.models.app.offer.AppOffer
import com.galvinor.ecommerce.sales.common.widget.OfferItemWidget
import com.galvinor.ecommerce.sales.search.resultlist.SearchTab
import com.galvinor.ecommerce.sales.search.resultlist.SortResultFragment
import com.galvinor.ecommerce.sales.search.resultlist.adapter.OfferListAdapter
import com.galvinor.ecommerce.sales.search.searchengine.SearchEngineActivity
import com.galvinor.ecommerce.viewmodels.offer.SearchPageViewModel
import com.galvinor.ecommerce.views.account.activities.AuthenticationActivity
import com.galvinor.ecommerce.views.offer.fragments.createsearchalert.CreateSearchAlertFragment
import com.google.android.material.tabs.TabLayout
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ErrorDisplay
import unnamed.OfferActions
import unnamed.OfferActivity
import unnamed.OfferPreferences
import unnamed.OnClickFooterMenuListener
import unnamed.SearchFilter
import unnamed.ViewBindings

/** The offers of a search in its tabs, with the filters, the sort and the search alert of its footer. */
class OffersActivity : ErrorDisplay<OffersActivityBinding>(), OfferActions, OnClickFooterMenuListener {
    override val bindingInflater: (LayoutInflater) -> OffersActivityBinding = OffersActivityBinding::inflate
    /**
     * showOver stacks the sort and alert fragments in this container.
     */
    override val containerId = R.id.mContainerActivity

    private val viewModel: SearchPageViewModel by viewModel()
    /**
     * Public so other screens can reach it; its items and favoriteIds are replaced on every load.
     */
    val adapter = OfferListAdapter()
    /**
     * Stays the default empty filter unless the intent or the filters screen supplies one; it is
     * sent back to the filters screen as the starting point.
     */
    var filter = SearchFilter()
        private set
    /**
     * Null until a sort is chosen; SortResultFragment is handed the current value so it can show
     * it.
     */
    var sortType: SortTypeAppModel? = null
        private set
    /**
     * The tab in effect before the user selects any.
     */
    private var tab = SearchTab.ALL

    /**
     * Registered as a property so it exists before the activity starts. A result is applied only
     * when it is RESULT_OK and carries a filter; a cancelled screen leaves the filter unchanged
     * and does not reload.
     */
    private val filtersLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.getParcelableExtra<SearchFilter>(EXTRA_FILTER_QUERY)?.takeIf { result.resultCode == RESULT_OK }?.let {
            filter = it
            loadOffers()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the extra, the default empty filter is kept.
        intent.getParcelableExtra<SearchFilter>(EXTRA_FILTER_QUERY)?.let { filter = it }
        // Set before the first load so the rows' taps reach this activity.
        adapter.actions = this
        viewBinding.offersRecyclerView.layoutManager = LinearLayoutManager(this)
        viewBinding.offersRecyclerView.adapter = adapter
        // One tab per SearchTab in declaration order, so a tab's position equals its enum ordinal,
        // which fromOrdinal relies on below.
        SearchTab.values().forEach { viewBinding.tabs.addTab(viewBinding.tabs.newTab().setText(it.getTitle(this))) }
        // Added after the tabs are built, so building them never calls selectTab; the first load
        // comes from the loadOffers call at the end of onCreate.
        viewBinding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(selected: TabLayout.Tab) = selectTab(SearchTab.fromOrdinal(selected.position)!!)

            override fun onTabUnselected(unselected: TabLayout.Tab) {}

            override fun onTabReselected(reselected: TabLayout.Tab) {}
        })
        viewBinding.footerMenu.setOnClickFooterMenuListener(this)
        loadOffers()
    }

    override fun setupToolbar() {
        toolbar = viewBinding.toolbarCommon.toolbar
        viewBinding.toolbarCommon.toolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_back_white)
        viewBinding.toolbarCommon.toolbar.setNavigationOnClickListener { finish() }
    }

    private fun selectTab(tab: SearchTab) {
        this.tab = tab
        // Only the MONTHLY tab shows monthly payments; the other tabs show prices.
        adapter.displayMode = if (tab == SearchTab.MONTHLY) OfferListAdapter.DisplayMode.MENSUALITY else OfferListAdapter.DisplayMode.PRICE
        loadOffers()
    }

    /** The search shown: its filters, sort and tab. */
    fun getSearchQuery() = filter.toSearchQuery().apply {
        sort = sortType
        // Inside apply, a bare tab would mean the query's own property, so the activity's field is
        // named explicitly.
        tab = this@OffersActivity.tab
    }

    fun sortResults(sortType: SortTypeAppModel) {
        this.sortType = sortType
        loadOffers()
    }

    /**
     * The favourites are fetched before the offers, so rows are bound with their favourite state
     * known. A null favourites list becomes empty, and it is copied into a mutable list because
     * toggleFavorite edits it.
     */
    private fun loadOffers() = viewModel.getCustomerFavorites { favoriteIds ->
        adapter.favoriteIds = ArrayList(favoriteIds.orEmpty())
        viewModel.getOffers(getSearchQuery()) { result, error ->
            if (result == null) {
                if (error is NoNetworkException) showNoNetworkError() else showError(R.string.error_ws)
                return@getOffers
            }
            viewBinding.toolbarCommon.toolbarTitle.text = getString(R.string.offers_activity_title, result.count)
            adapter.items = ArrayList(result.offers)
            adapter.notifyDataSetChanged()
            // Exactly one of the empty message and the list is visible.
            viewBinding.emptyTextView.isVisible = result.offers.isEmpty()
            viewBinding.offersRecyclerView.isVisible = result.offers.isNotEmpty()
        }
    }

    /**
     * Added rather than replaced, so the list stays underneath; the back-stack entry shares the
     * tag, so Back removes just this fragment.
     */
    private fun showOver(fragment: Fragment, name: FragmentName) = supportFragmentManager.beginTransaction()
        .add(containerId, fragment, name.name).addToBackStack(name.name).commit()

    override fun onClickFilters(view: View) =
        filtersLauncher.launch(Intent(this, SearchEngineActivity::class.java).putExtra(EXTRA_FILTER_QUERY, filter))

    override fun onClickSort(view: View) {
        showOver(SortResultFragment().also { it.sortType = sortType }, FragmentName.SORT)
    }

    override fun onClickCreateAlert(view: View) {
        showOver(CreateSearchAlertFragment(), FragmentName.CREATE_ALERT)
    }

    /** Opens an offer's detail. */
    override fun openOffer(offer: AppOffer) {
        // The offer is recorded as seen before its row is refreshed, so the rebind can read the
        // new state.
        OfferPreferences(this).addSeenOffer(offer.id)
        adapter.notifyItemChanged(adapter.items.indexOf(offer))
        startActivity(OfferActivity.newIntent(this, offer.id))
    }

    override fun showFinancing(offer: AppOffer) {
        // An offer without financing shows nothing.
        val financing = offer.financing ?: return
        val deposit = ViewBindings.formatNumber(financing.deposit, null)
        AlertDialog.Builder(this).setTitle(R.string.offer_item_financing_info)
            .setMessage(getString(R.string.offers_activity_financing_info, ViewBindings.formatNumber(financing.rate, "0.##"), financing.duration, deposit))
            .setPositiveButton(android.R.string.ok, null).show()
    }

    /** Adds or removes a favourite of the signed-in customer; without one, opens the log in. */
    override fun toggleFavorite(offer: AppOffer, widget: OfferItemWidget) = viewModel.getCustomer { customer ->
        if (customer == null) {
            // Without a customer, the favourite is left unchanged and the login screen opens.
            startActivity(Intent(this, AuthenticationActivity::class.java).putExtra("fragment_mode", "login_mode"))
            return@getCustomer
        }
        // This is the target state: true adds the favourite, false removes it.
        val favorite = !adapter.favoriteIds.contains(offer.id)
        // The id list and the widget change only after the server call succeeds; on error both
        // stay as they were.
        val done = { error: Throwable? ->
            if (error != null) showError(R.string.error_ws) else {
                if (favorite) adapter.favoriteIds.add(offer.id) else adapter.favoriteIds.remove(offer.id)
                widget.setOfferFavorite(favorite)
            }
        }
        if (favorite) viewModel.createFavorite(offer.id, done) else viewModel.deleteFavorite(offer.id, done)
    }
}
