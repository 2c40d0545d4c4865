/*
 * Lists the quotes the customer has hidden and lets a left swipe make one visible again. A swipe
 * removes the row from the adapter and drops the quote's id from the "hidden_quote_key" string set
 * in shared preferences. It then moves the matching quote from hiddenQuotes to visibleQuotes in
 * the account view model and calls onQuoteRestoredListener, so the list that opened this screen
 * can reload. Tapping a row opens that quote's detail screen.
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
import unnamed.ItemClickListener
import unnamed.QuoteListAdapter
import unnamed.SwipeAction
import unnamed.SwipeBuilder
import unnamed.SwipeStyle
import unnamed.showToast

class HiddenQuoteListItemFragment : BaseListItemFragment<AppQuote>() {

    override val adapter = QuoteListAdapter()

    override val toolbarTitle: Int = R.string.account_quote_hide_count
    override val preferenceKey: String? = null

    /**
     * Set by QuoteListItemFragment.showHiddenQuotes before this fragment is added; when it is
     * null, a restore still updates preferences and the view model but notifies no one.
     */
    var onQuoteRestoredListener: QuoteListItemFragment.OnQuoteSelectedListener? = null

    override fun createSwipeCallback(): ItemTouchHelper.SimpleCallback {
        val visibleStyle = SwipeStyle(
            R.color.offer_item_red_text,
            R.drawable.ic_visibility_on
        )
        // The position is read when the swipe fires, and the item is fetched before removeItem so
        // that currentQuote still holds the swiped quote.
        val visibleAction = SwipeAction(
            ItemTouchHelper.LEFT,
            visibleStyle,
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
                        // The set returned by getStringSet must not be changed in place, so it is
                        // copied first and the copy is written back; if the id is not in the set,
                        // nothing is written.
                        this.getStringSet("hidden_quote_key", Collections.emptySet())
                            ?.toMutableSet()
                            ?.apply {
                                if (contains(currentQuote.id)) {
                                    remove(currentQuote.id)
                                    edit().also {
                                        it.putStringSet("hidden_quote_key", this)
                                        it.apply()
                                    }
                                }
                            }
                    }

                accountViewModel.run {
                    // The match is by id. When no hidden quote has that id, both lists and the
                    // menu selection stay as they are, but the listener, analytics and toast below
                    // still run.
                    val quoteToRestore = hiddenQuotes.firstOrNull { it.id == currentQuote.id }
                    if (quoteToRestore != null) {
                        hiddenQuotes.remove(quoteToRestore)
                        visibleQuotes.add(quoteToRestore)
                        menuSelection.update(Menu.QUOTES)
                    }
                }

                onQuoteRestoredListener?.onQuoteSelected(currentQuote)
                analytics.trackEvent(event = AccountEvent.SHOW_QUOTE)
                updateToolbarTitle()

                context?.showToast(R.string.account_quote_unhidden)
            }
        )

        return SwipeBuilder(visibleAction).build()
    }

    override fun setupViews() {
        super.setupViews()
        // The adapter is filled from the view model's hiddenQuotes, and hideTutorial is called
        // every time this screen is set up.
        adapter.setItems(accountViewModel.hiddenQuotes)
        updateToolbarTitle()
        hideTutorial()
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
        get() = AccountScreen.HIDDEN_QUOTE

}
