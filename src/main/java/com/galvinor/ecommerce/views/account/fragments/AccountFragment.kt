/*
 * Builds and drives the account screen's menu. setupViews observes the shared AccountViewModel.
 * Each accountState value rebuilds the list through setupMenu. A menuUpdate value for favorites or
 * appointments starts a fetch whose result feeds updateMenuItem, which sets an item's count,
 * selection and enabled state. Each item's lambda either pushes its fragment onto the main
 * activity's container or, for Orders, which has no fragment, asks for confirmation before opening
 * the account web page in a Custom Tab. A successful return from the authentication activity
 * reloads the customer.
 */
package com.galvinor.ecommerce.views.account.fragments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.common.utils.FragmentAnimation
import com.galvinor.ecommerce.core.analytics.events.AccountEvent
import com.galvinor.ecommerce.core.analytics.screens.AccountScreen
import com.galvinor.ecommerce.databinding.AccountFragmentBinding
import com.galvinor.ecommerce.viewmodels.account.AccountViewModel
import com.galvinor.ecommerce.viewmodels.account.models.Menu
import com.galvinor.ecommerce.viewmodels.account.models.Strategy
import com.galvinor.ecommerce.views.account.activities.AuthenticationActivity
import com.galvinor.ecommerce.views.account.fragments.logout as endSession
import com.galvinor.ecommerce.views.account.fragments.listitem.FavoriteListItemFragment
import com.galvinor.ecommerce.views.account.fragments.listitem.QuoteListItemFragment
import com.galvinor.ecommerce.views.account.fragments.listitem.SearchAlertListItemFragment
import com.galvinor.ecommerce.views.account.fragments.listitem.VehicleAlertListItemFragment
import com.galvinor.ecommerce.views.rating.fragments.RatingFormFragment
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import com.galvinor.ecommerce.core.analytics.AnalyticsScreen
import unnamed.AppointmentsFragment
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import unnamed.ConfirmationDialog
import unnamed.MenuAdapter
import unnamed.MenuItem

class AccountFragment : BaseFragment<AccountFragmentBinding>() {

  /**
   * Rebuilt by every setupMenu call; updateMenuItem reads both items and adapter, so setupMenu
   * must have run once or the lateinit access throws.
   */
  private lateinit var items: ArrayList<MenuItem>
  private lateinit var adapter: MenuAdapter

  /**
   * Koin's sharedViewModel scopes this instance to the host activity, so favorites, appointments
   * and customer state are shared with other fragments of that activity.
   */
  val viewModel: AccountViewModel by sharedViewModel()
  /**
   * Opened in a Custom Tab from the Orders confirmation dialog.
   */
  val accountUrl: String = "https://www.shop.example/clients/"

  /**
   * Registered as a property initializer so the launcher exists before the fragment is created, as
   * registerForActivityResult requires; any result other than RESULT_OK, such as a cancelled
   * sign-in, skips the reload.
   */
  private val authentication = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
    if (it.resultCode == Activity.RESULT_OK) viewModel.loadCustomer()
  }

  /** Opens the log in or register form ("login_mode" or "register_mode"); the menu shows the customer once signed in. */
  fun authenticate(mode: String) =
    authentication.launch(Intent(context, AuthenticationActivity::class.java).putExtra("fragment_mode", mode))

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun setupViews() {
    binding.toolbar.title = getString(R.string.account_profile)
    // The toolbar back button signs the customer out instead of navigating back.
    binding.toolbar.setBackButtonListener {
      logout()
    }

    viewModel.accountState.observe(
      viewLifecycleOwner
    ) {
      setupMenu(it)
    }

    // This observer and the one registered just below both receive every menuUpdate value; here
    // only FAVORITE and APPOINTMENTS start a fetch, and other menus are ignored.
    viewModel.menuUpdate.observe(
      viewLifecycleOwner
    ) { menu ->
      when (menu) {
        Menu.FAVORITE -> getFavorites()
        Menu.APPOINTMENTS -> getAppointments(Strategy.HTTP)
        else -> Unit
      }
    }
    viewModel.menuUpdate.observe(viewLifecycleOwner, UpdateItemObserver(this)::invoke)
    viewModel.customer.observe(viewLifecycleOwner, CustomerObserver(this)::invoke)
    viewModel.loadCustomer()
  }

  /**
   * The generated inflate reference matches the (inflater, parent, attachToParent) shape the base
   * class asks for.
   */
  override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> AccountFragmentBinding {
    return AccountFragmentBinding::inflate
  }

  override fun getAnalyticsScreen(): AnalyticsScreen {
    return AccountScreen.ACCOUNT
  }

  /**
   * Clears the session first, records the logout event, then runs the package-level logout
   * function, imported as endSession, in a coroutine that waits until the lifecycle is at least
   * CREATED.
   */
  fun logout() {
    clearSession()
    analytics.trackEvent(event = AccountEvent.LOGOUT_SUCCESS)
    lifecycleScope.launchWhenCreated {
      endSession()
    }
  }

  /**
   * A null fragment marks the Orders entry: it logs the ORDERS event and shows a dialog whose
   * positive button opens accountUrl, while the negative listener is empty. The context parameter
   * is this fragment, so context.context is its Android Context and the dialog is skipped when it
   * is null. Other fragments are added with a right-side enter animation only when a main activity
   * exists and the instance is not already added, so tapping an item whose fragment is already
   * shown does nothing.
   */
  private fun showFragmentOrOrders(fragment: BaseFragment<*>?, context: AccountFragment) {
    if (fragment == null) {
      analytics.trackEvent(event = AccountEvent.ORDERS)

      context.context?.let {
        ConfirmationDialog(
          context = it,
          messageRes = R.string.account_dialog_message,
          positiveButtonTextRes = R.string.pursue,
          positiveButtonListener = {
            CustomTabsIntent.Builder()
              .build()
              .launchUrl(it, Uri.parse(accountUrl))
          },
          negativeButtonTextRes = R.string.back,
          negativeButtonListener = {}
        ).show()
      }
    } else if (context.getMainActivity() != null && !fragment.isAdded) {
      context
        .getMainActivity()?.let { mainActivity ->
          mainActivity.addFragment(
            R.id.mContainerActivity, fragment, FragmentAnimation.ENTER_FROM_RIGHT, fragment.tag
          )
        }
    }
  }

  /**
   * Rebuilds the whole list with fresh fragment instances on each call. Signed in, it holds eight
   * entries; signed out, five: search alerts, appointments, rating form, legal information and
   * account removal. A new adapter replaces the old one, so counts set earlier by updateMenuItem
   * are not carried over.
   */
  fun setupMenu(isConnected: Boolean) {
    val ratingFormFragment = RatingFormFragment()
    val bundle = Bundle()
    // Passed through the fragment's arguments so the rating form knows it was opened from this
    // menu.
    bundle.putBoolean("is_from_account_extra", true)
    ratingFormFragment.arguments = bundle

    items = arrayListOf()

    if (isConnected) {
      // Orders gets no fragment, which sends its tap into showFragmentOrOrders' dialog branch.
      items.add(
        createMenuItem(
          menu = Menu.ORDERS,
          title = getString(R.string.account_connected_menu_orders),
          icon = R.drawable.outside_link_icon
        )
      )
    }

    items.add(
      createMenuItem(
        menu = Menu.SEARCH_ALERT,
        title = getString(R.string.account_connected_menu_research),
        icon = R.drawable.inside_link_icon,
        fragment = SearchAlertListItemFragment()
      )
    )

    if (isConnected) {
      items.add(
        createMenuItem(
          menu = Menu.VEHICLE_ALERT,
          title = getString(R.string.account_connected_menu_alert),
          icon = R.drawable.inside_link_icon,
          fragment = VehicleAlertListItemFragment()
        )
      )
      items.add(
        createMenuItem(
          menu = Menu.FAVORITE,
          title = getString(R.string.account_connected_menu_favourites),
          icon = R.drawable.inside_link_icon,
          fragment = FavoriteListItemFragment()
        )
      )
      items.add(
        createMenuItem(
          menu = Menu.QUOTES,
          title = getString(R.string.account_connected_menu_quotes),
          icon = R.drawable.inside_link_icon,
          fragment = QuoteListItemFragment()
        )
      )
    }

    items.add(
      createMenuItem(
        menu = Menu.APPOINTMENTS,
        title = getString(R.string.account_connected_menu_appointments),
        icon = R.drawable.inside_link_icon,
        fragment = AppointmentsFragment()
      )
    )

    items.add(
      createMenuItem(
        menu = Menu.RATING_FORM,
        title = getString(R.string.account_connected_menu_rating_form),
        icon = R.drawable.inside_link_icon,
        fragment = ratingFormFragment
      )
    )

    items.add(
      createMenuItem(
        menu = Menu.LEGAL_INFORMATION,
        title = getString(R.string.account_connected_menu_legal_information),
        icon = R.drawable.inside_link_icon,
        fragment = LegalInformationFragment()
      )
    )

    if (!isConnected) {
      items.add(
        createMenuItem(
          menu = Menu.REMOVE_ACCOUNT,
          title = getString(R.string.account_connected_menu_remove_account),
          icon = R.drawable.inside_link_icon,
          fragment = RemoveAccountFragment()
        )
      )
    }

    adapter = MenuAdapter(items)
    adapter.clickListener = { }
    binding.menuRecyclerView.adapter = adapter
    binding.menuRecyclerView.layoutManager = LinearLayoutManager(context)
  }

  /**
   * Updates only the first item whose menu matches, then refreshes the whole adapter; a menu
   * absent from the current list, such as FAVORITE while signed out, changes nothing. The match is
   * re-enabled before the zero check, so a later non-zero count re-enables an item disabled
   * earlier. Example: FAVORITE with count 0 ends disabled, APPOINTMENTS with count 0 stays
   * enabled.
   */
  fun updateMenuItem(menu: Menu, count: Int, isSelected: Boolean) {
    items.forEach {
      if (it.menu == menu) {
        it.isEnabled = true
        it.isSelected = isSelected
        it.count = count
        // An empty appointments list stays open: a booking starts from it
        if (count == 0 && menu != Menu.APPOINTMENTS) {
          it.isEnabled = false
        }
        adapter.notifyDataSetChanged()
        return
      }
    }
  }

  private fun createMenuItem(
    menu: Menu,
    title: String,
    icon: Int,
    fragment: BaseFragment<*>? = null
  ): MenuItem {
    // The trailing lambda captures the fragment passed here, so an item always reopens the same
    // instance created in setupMenu.
    return MenuItem(
      menu = menu,
      title = title,
      icon = icon
    ) {
      showFragmentOrOrders(
        fragment,
        this@AccountFragment
      )
    }
  }

  /**
   * Always fetches over HTTP. On success the shared favorites list is replaced, not appended, and
   * its size becomes the item count; on failure the count is set to 0, which disables the
   * Favorites item.
   */
  fun getFavorites() {
    lifecycleScope.launch {
      val response = viewModel.fetchFavorites(Strategy.HTTP)

      if (response.isSuccess) {
        response.getOrThrow().let {
          viewModel.favorites.clear()
          viewModel.favorites.addAll(it)
          updateMenuItem(
            menu = Menu.FAVORITE,
            count = it.size,
            isSelected = false
          )
        }
      }

      if (response.isFailure) {
        updateMenuItem(
          menu = Menu.FAVORITE,
          count = 0,
          isSelected = false
        )
      }
    }
  }

  /**
   * Expired appointments are dropped before counting: with three fetched and one expired, two are
   * stored and the count is 2. On failure the count is 0, but the Appointments item stays enabled
   * because updateMenuItem exempts it.
   */
  fun getAppointments(strategy: Strategy) {
    lifecycleScope.launch {
      val response = viewModel.fetchAppointments(strategy)
      if (response.isSuccess) {
        // Cleared first so the filtered results replace, rather than add to, the shared list.
        viewModel.appointments.clear()
        response.getOrThrow().asSequence()
          .filter {
            !it.isExpired()
          }
          .toCollection(viewModel.appointments)
        updateMenuItem(
          menu = Menu.APPOINTMENTS,
          count = viewModel.appointments.size,
          isSelected = false
        )
      }
      if (response.isFailure) {
        updateMenuItem(
          menu = Menu.APPOINTMENTS,
          count = 0,
          isSelected = false
        )
      }
    }
  }

  companion object {
    const val DEFAULT_INDEX = 0
  }
}
