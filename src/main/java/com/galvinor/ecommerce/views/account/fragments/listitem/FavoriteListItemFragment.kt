/*
 * Shows the account's favorite offers as a list in which a left swipe deletes an item and a tap
 * opens its offer. The shared accountViewModel.favorites list holds the state: refreshList
 * rebuilds the adapter from it, and it runs on every resume and after each confirmed change. A
 * swipe removes the item from the adapter and from favorites before FavoriteListViewModel answers,
 * and puts it back at the same index if deletion fails. A tap loads the offer, stores it in
 * OpenedOffers, registers a result listener and starts OfferActivity, whose result can remove the
 * favorite here.
 */
package com.galvinor.ecommerce.views.account.fragments.listitem

import androidx.fragment.app.clearFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.common.utils.FragmentAnimation
import com.galvinor.ecommerce.core.analytics.events.AccountEvent
import com.galvinor.ecommerce.core.analytics.screens.AccountScreen
import com.galvinor.ecommerce.models.app.favorite.AppFavorite
import com.galvinor.ecommerce.viewmodels.account.FavoriteListViewModel
import com.galvinor.ecommerce.viewmodels.account.models.Menu
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.galvinor.ecommerce.core.analytics.AnalyticsScreen
import unnamed.FavoriteAdapter
import unnamed.ItemClickListener
import unnamed.ItemsAdapter
import unnamed.OpenedOffers
import unnamed.NoItemsInfo
import unnamed.OfferCache
import unnamed.OfferDetailsMapper
import unnamed.OfferMainFragment
import unnamed.OfferActivity
import unnamed.map
import unnamed.SwipeAction
import unnamed.SwipeCallbackBuilder
import unnamed.SwipeStyle
import unnamed.showToast

class FavoriteListItemFragment :
    BaseListItemFragment<AppFavorite>() {

    /**
     * Kept as a Lazy and read through .value inside the coroutines.
     */
    private val favoriteListViewModelLazy: Lazy<FavoriteListViewModel> = viewModel()

    /**
     * Cleared each time an offer is opened from this list.
     */
    private val offerCacheLazy = inject<OfferCache>()

    override val adapter = FavoriteAdapter()

    override val noItemsInfo =
        NoItemsInfo(text = R.string.account_no_favorite_text, image = R.drawable.aa_ic_heart)

    /**
     * Deletes on a left swipe, changing the list at once and calling the server afterwards.
     */
    override fun createSwipeCallback(): ItemTouchHelper.SimpleCallback {
        val deleteAction =
            SwipeAction(
                swipeMovement = ItemTouchHelper.LEFT,
                style = SwipeStyle(
                    colorId = R.color.offer_item_red_text,
                    iconResourceId = R.drawable.aa_ic_trash
                )
            ) { viewHolder ->

                val adapterPosition = viewHolder.adapterPosition
                // The item is read before removeItem, because after removal this position holds
                // the next item.
                val appFavorite = adapter.getItem(adapterPosition)
                adapter.removeItem(adapterPosition)

                // Mirrors the adapter removal in the shared list, so a later refreshList does not
                // bring the item back, and sets menu to Menu.FAVORITE again.
                accountViewModel.apply {
                    favorites.remove(appFavorite)
                    menu.value = Menu.FAVORITE
                }

                // The position and item captured above are used here, because the view holder may
                // be reused before the deletion result arrives.
                lifecycleScope.launchWhenStarted {
                    val result = favoriteListViewModelLazy.value.deleteFavorite(appFavorite.offerId)

                    result
                        .onSuccess {
                            // A count refresh started by the swipe may have fetched it again before its deletion: count anew
                            accountViewModel.favorites.remove(appFavorite)
                            accountViewModel.menu.value = Menu.FAVORITE
                            // Rebuilds the adapter from favorites, so it matches the list after
                            // the second removal.
                            refreshList()

                            context?.apply {
                                showToast(R.string.account_favorite_delete)
                            }
                        }
                        .onFailure { throwable ->
                            adapter.restoreItem(adapterPosition)

                            // Reinserts at the captured index, so an item swiped away from
                            // position 2 returns to index 2 in both the adapter and favorites.
                            accountViewModel.apply {
                                favorites.add(adapterPosition, appFavorite)
                                menu.value = Menu.FAVORITE
                            }

                            updateToolbarTitle()

                            errorDisplay?.showError(
                                R.string.error_ws,
                                throwable
                            )
                        }
                }

                // Tracked on every swipe, before the server has confirmed the deletion.
                analytics.trackEvent(event = AccountEvent.DELETE_FAVORITE)
            }

        return SwipeCallbackBuilder(deleteAction).build()
    }

    /**
     * Shows the no-items view when favorites is empty. Otherwise it hides that view and may show
     * the tutorial.
     */
    private fun refreshList() {
        adapter.setItems(accountViewModel.favorites)
        updateToolbarTitle()

        if (accountViewModel.favorites.isEmpty()) {
            showNoItemsView()
        } else {
            hideNoItemsView()
            showTutorialIfNeeded()
        }
    }

    override fun onDestroyView() {
        // Clears any result still stored under the key that the click listener registers for.
        clearFragmentResult("favorite_list_item_fragment_request_key")
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Reloads the list from favorites, which may have changed while another screen was open.
        refreshList()
    }

    // region BaseListItemFragment

    override val toolbarTitle: Int =
        R.string.favorite_title

    override val preferenceKey: String =
        "favorite_tutorial_key"

    override val tutorialTextRes: Int =
        R.string.account_list_tutorial_favorite_text

    override val adapterListener: ItemClickListener<AppFavorite> =
        object : ItemClickListener<AppFavorite> {
            override fun onItemClick(item: AppFavorite) {
                // Both result branches below hide this loading state again.
                showLoading()

                lifecycleScope.launchWhenStarted {
                    val result = favoriteListViewModelLazy.value.getOffer(item.offerId)

                    result
                        .onSuccess {

                            hideLoading()

                            // Marks the offer as opened from favorites and builds its details with
                            // the mapper only when it has none.
                            it.isFromFavorite = true

                            OpenedOffers.selectedOffer = it

                            if (it.details == null)
                                it.details = OfferDetailsMapper.map(it)

                            offerCacheLazy.value.clear()

                            analytics.trackEvent(event = AccountEvent.FAVORITE_CLICKED)

                            // Registered before OfferActivity starts, so the result it sends later
                            // is handled here. Only a true favorite_deleted_key removes the item;
                            // a missing key counts as false.
                            setFragmentResultListener("favorite_list_item_fragment_request_key") { _, bundle ->
                                if (bundle.getBoolean("favorite_deleted_key", false)) {
                                    accountViewModel.apply {
                                        favorites.remove(item)
                                        menu.value = Menu.FAVORITE
                                    }

                                    refreshList()
                                }
                            }

                            // Uses the offerId of the tapped item, the same id just fetched.
                            startActivity(OfferActivity.newIntent(requireContext(), item.offerId))
                        }
                        .onFailure { throwable ->
                            hideLoading()

                            errorDisplay?.showError(
                                R.string.error_ws,
                                throwable
                            )
                        }
                }
            }
        }

    override val screen: AnalyticsScreen =
        AccountScreen.FAVORITE

    // endregion
}
