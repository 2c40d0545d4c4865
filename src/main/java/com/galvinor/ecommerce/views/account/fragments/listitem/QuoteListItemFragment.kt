/*
 * Shows the customer's visible quotes, hides one on a left swipe, and opens the hidden-quotes list
 * from a header row. Hiding adds the quote's id to the "hidden_quote_key" string set in shared
 * preferences and moves the quote from visibleQuotes to hiddenQuotes in the account view model.
 * HiddenQuoteListItemFragment does the reverse with the same key and lists. updateViewState brings
 * the title, the empty view and the tutorial in line after each change. showHiddenQuotes attaches
 * a listener so that quotes restored on the hidden screen reappear here.
 */
package com.galvinor.ecommerce.views.account.fragments.listitem

import android.content.Context

import androidx.recyclerview.widget.ItemTouchHelper

import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.common.utils.FragmentAnimation
import com.galvinor.ecommerce.core.analytics.events.AccountEvent
import com.galvinor.ecommerce.core.analytics.screens.AccountScreen
import com.galvinor.ecommerce.models.app.quote.AppQuote
import com.galvinor.ecommerce.viewmodels.account.models.Menu
import com.galvinor.ecommerce.views.offer.fragments.quote.QuoteFragment

import java.util.Collections

import com.galvinor.ecommerce.core.analytics.AnalyticsScreen
import unnamed.CustomerPreferences
import unnamed.EmptyState
import unnamed.ItemClickListener
import unnamed.QuoteListAdapter
import unnamed.SwipeAction
import unnamed.SwipeBuilder
import unnamed.SwipeStyle
import unnamed.HeaderClickListener
import unnamed.applyHeaderStyle
import unnamed.showToast

class QuoteListItemFragment : BaseListItemFragment<AppQuote>() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override val adapter = QuoteListAdapter()

    override val tutorialTextRes: Int = R.string.account_list_tutorial_quote_text
    override val preferenceKey: String = "quote_tutorial_key"

    override val toolbarTitle: Int = R.string.quote_list_title
    /**
     * Shown by showNoItemsView whenever visibleQuotes is empty.
     */
    override val noItemsInfo: EmptyState = EmptyState(R.string.account_no_quote_text, R.drawable.aa_ic_euro)
    override fun createSwipeCallback(): ItemTouchHelper.SimpleCallback {

        val hideStyle = SwipeStyle(
            R.color.offer_item_red_text,
            R.drawable.ic_visibility_off
        )

        // The item is fetched before removeItem, so currentQuote is the swiped quote and not the
        // one that moves up into its position.
        val hideAction = SwipeAction(
            ItemTouchHelper.LEFT,
            hideStyle,
            action = { viewHolder ->
                val pos = viewHolder.adapterPosition
                val currentQuote = adapter.getItem(pos)
                adapter.removeItem(pos)

                // Updating hidden Quote in Preferences
                viewHolder.itemView.context
                    .getSharedPreferences(
                        CustomerPreferences::class.java.canonicalName,
                        Context.MODE_PRIVATE
                    ).run {
                        // The stored set must not be modified in place, so it is copied, and the
                        // id is added only when it is absent. Hiding the same quote twice
                        // therefore writes nothing the second time. apply saves the change without
                        // waiting for it to complete.
                        this.getStringSet("hidden_quote_key", Collections.emptySet())
                            ?.toMutableSet()
                            ?.apply {
                                if (!contains(currentQuote.id)) {
                                    add(currentQuote.id)
                                    edit().also {
                                        it.putStringSet("hidden_quote_key", this)
                                        it.apply()
                                    }
                                }
                            }
                    }

                accountViewModel.run {
                    // The match is by id. If visibleQuotes has no such quote, the view model and
                    // menu selection are left untouched, while the preferences change above still
                    // stands.
                    val quoteToHide = visibleQuotes.firstOrNull { it.id == currentQuote.id }
                    if (quoteToHide != null) {
                        visibleQuotes.remove(quoteToHide)
                        hiddenQuotes.add(quoteToHide)
                        menuSelection.update(Menu.QUOTES)
                    }
                }
                analytics.trackEvent(event = AccountEvent.HIDE_QUOTE)

                updateViewState()
                context?.showToast(R.string.account_quote_hidden)
            }
        )

        return SwipeBuilder(hideAction).build()
    }

    /**
     * Runs after setup, after each hide, and after a restore reported by the hidden list. It
     * checks the view model's visibleQuotes, not the adapter, so the two must be kept in step. For
     * example, hiding the last visible quote leaves visibleQuotes empty and shows the empty-state
     * view.
     */
    fun updateViewState() {
        updateToolbarTitle()
        if (accountViewModel.visibleQuotes.isEmpty()) showNoItemsView() else {
            hideNoItemsView()
            showTutorialIfNeeded()
        }
    }

    override fun setupViews() {
        super.setupViews()
        // The adapter takes the view model's visibleQuotes list, the same list that hide and
        // restore change.
        adapter.setItems(accountViewModel.visibleQuotes)
        val listener =
            HeaderClickListener(
                this,
                8
            )
        viewBinding.run {
            header.container.applyHeaderStyle()
            header.container.setOnClickListener(listener)
            header.title.setText(R.string.account_quote_hide)
        }

        // Called last, after the items and header are set, so the empty check and the tutorial see
        // the current list.
        updateViewState()
    }

    /** Opens the hidden quotes; one shown again goes back in this list. */
    fun showHiddenQuotes() = addFragment(R.id.mContainerActivity, HiddenQuoteListItemFragment().also {
        // By the time this runs, the hidden list has already moved the quote into visibleQuotes.
        // Reloading the adapter from that list and calling updateViewState brings the restored row
        // back and clears the empty view.
        it.onQuoteRestoredListener = object : OnQuoteSelectedListener {
            override fun onQuoteSelected(data: AppQuote) {
                adapter.setItems(accountViewModel.visibleQuotes)
                updateViewState()
            }
        }
    }, FragmentAnimation.ENTER_FROM_RIGHT, "HIDDEN_QUOTE")

    /**
     * Reports one quote. Here the hidden list uses it to say that a quote has been made visible
     * again.
     */
    interface OnQuoteSelectedListener {
        fun onQuoteSelected(data: AppQuote)
    }

    override val adapterListener: ItemClickListener<AppQuote>
        get() = object : ItemClickListener<AppQuote> {
            override fun onClick(data: AppQuote) {
                addFragment(
                    R.id.mContainerActivity,
                    QuoteFragment.newInstance(data),
                    enterAnim = FragmentAnimation.ENTER_FROM_RIGHT,
                    fragmentTag = "OFFER_MAIN"
                )
            }
        }
    override val screen: AnalyticsScreen
        get() = AccountScreen.QUOTE

}
