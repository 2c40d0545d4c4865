/*
 * Base screen for account lists, where each subclass supplies the adapter, a title resource, and
 * optional listener, swipe callback, empty-state info and tutorial text. setupViews wires the
 * toolbar and recycler, attaches the listener to the adapter and then calls the onItemsReady hook.
 * The toolbar title is formatted with the adapter's item count, so updateToolbarTitle must run
 * after the items change. A tutorial is gated by a boolean preference under preferenceKey, which
 * its OK button sets. All subclasses share the activity-scoped AccountViewModel through Koin's
 * sharedViewModel.
 */
package com.galvinor.ecommerce.views.account.fragments.listitem

import android.os.Parcelable
import androidx.annotation.StringRes
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.common.utils.FragmentAnimation
import com.galvinor.ecommerce.databinding.AccountListItemFragmentBinding
import com.galvinor.ecommerce.viewmodels.account.AccountViewModel
import com.galvinor.ecommerce.core.analytics.AnalyticsScreen
import com.galvinor.ecommerce.core.ws.exceptions.NoNetworkException
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import unnamed.ErrorDisplay
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import unnamed.CustomerPreferences
import unnamed.ListAdapter
import unnamed.ListItemListener
import unnamed.NoItemsInfo
import com.galvinor.ecommerce.common.ViewUtils
import unnamed.hide
import unnamed.show

abstract class BaseListItemFragment<T : Parcelable> :
    BaseFragment<AccountListItemFragmentBinding>() {

    val accountViewModel: AccountViewModel by sharedViewModel()

    abstract val adapter: ListAdapter<T>
    open val adapterListener: ListItemListener<T>? = null
    /**
     * A string resource formatted with the adapter's item count as its argument, both in
     * setupViews and in updateToolbarTitle.
     */
    abstract val toolbarTitle: Int
    open val noItemsInfo: NoItemsInfo? = null

    open fun createSwipeCallback(): ItemTouchHelper.SimpleCallback? = null

    /**
     * If string resource is set, a tutorial view will appear
     * with the given text
     */
    @StringRes
    open val tutorialTextRes: Int? = null
    /**
     * When null, the tutorial state is never read or saved, so a set tutorialTextRes shows on
     * every call to showTutorialIfNeeded.
     */
    abstract val preferenceKey: String?

    override fun getBindingInflater(): ViewBindingInflater<AccountListItemFragmentBinding> = AccountListItemFragmentBinding::inflate

    override fun setupViews() {
        // Uses the count at setup time; with items added later, say 0 then 3, the title keeps 0
        // until updateToolbarTitle runs.
        viewBinding.toolbar.setTitle(getString(toolbarTitle, adapter.itemCount))
        viewBinding.toolbar.setBackButtonListener { finish() }

        val divider = DividerItemDecoration(context, RecyclerView.VERTICAL).apply {
            setDrawable(
                ViewUtils.getDrawable(
                    context,
                    R.drawable.account_list_item_divider
                )!!
            )
        }

        viewBinding.itemsRecyclerView.run {
            addItemDecoration(divider)
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@BaseListItemFragment.context)
            adapter = this@BaseListItemFragment.adapter

            // A swipe helper is attached only when the subclass returns a callback, and a new one
            // is created on each setupViews.
            createSwipeCallback()?.let {
                ItemTouchHelper(it).attachToRecyclerView(this)
            }
        }

        // The listener is set after the adapter reaches the recycler but before onItemsReady, so
        // items filled in that hook already have it.
        adapter.listener = adapterListener
        onItemsReady()
    }

    open fun onItemsReady() = Unit

    /** Fills the list from the account's items, for the lists that keep none of their own. */
    open fun refreshContent() = Unit

    open val screen: AnalyticsScreen? = null

    override fun getAnalyticsScreen() = screen

    fun finish() = navigateBack()

    fun addFragment(containerId: Int, fragment: BaseFragment<*>, enterAnim: FragmentAnimation, fragmentTag: String) =
        addFragment(containerId, fragment, animation = enterAnim, tag = fragmentTag)

    fun showLoader() = showLoading()

    fun hideLoader() = hideLoading()

    fun showTutorialIfNeeded() {
        // Stays false when there is no context or no key, which counts as an unfinished tutorial.
        var isTutorialCompleted = false
        val textRes = tutorialTextRes

        context?.let { context ->
            preferenceKey?.let { preferenceKey ->
                isTutorialCompleted =
                    CustomerPreferences.getPreferences(context)
                        .getBoolean(preferenceKey, false)
            }
        }

        // The tutorial needs both an unfinished state and a text; missing either one just hides
        // it.
        if (!isTutorialCompleted && textRes != null) {
            viewBinding.tutorial.swipeTitleTextView.setText(textRes)
            viewBinding.tutorial.okTextView.setOnClickListener {
                // Stores true under the key with apply, so later calls hide the tutorial instead.
                preferenceKey?.let { key -> CustomerPreferences.getPreferences(requireContext()).edit().putBoolean(key, true).apply() }
                hideTutorial()
            }
        } else {
            hideTutorial()
        }
    }

    fun showNoItemsView() {
        // With null noItemsInfo nothing is shown, but the tutorial below is still hidden.
        noItemsInfo?.let {
            viewBinding.noItemsView.noItemImageView.setImageResource(it.imageRes)
            viewBinding.noItemsView.noItemTextView.setText(it.text)
            viewBinding.noItemsView.container.show()
        }
        hideTutorial()
    }

    fun hideNoItemsView() = viewBinding.noItemsView.container.hide()

    fun hideTutorial() = viewBinding.tutorial.container.hide()

    fun updateToolbarTitle() {
        // Skips getString when the fragment has no context, as after detaching.
        context?.let {
            viewBinding.toolbar.setTitle(getString(toolbarTitle, adapter.itemCount))
        }
    }

    companion object {
        const val DEFAULT_ID = 0
    }
}

fun BaseListItemFragment<*>.getAccountViewModel() = accountViewModel

/** The error of a failed request: no network, or the message given. */
fun ErrorDisplay<*>.showError(messageId: Int, error: Throwable) = if (error is NoNetworkException) showNoNetworkError() else showError(messageId)
