/*
 * Creates a saved search alert from the search currently held by the hosting offers activity.
 * setupViews reads that query once into baseQuery, shows it as a filter summary, and loads the
 * customer to prefill the email and enable saving. Submitting goes through onSubmit, which checks
 * the email with the view model unless an earlier check still stands, then createSearchAlert sends
 * the query, email, name and alert title and closes the screen on any answer. formState carries
 * the email, the name and the email-checked flag between these steps, and onEmailChanged clears
 * that flag.
 */
package com.galvinor.ecommerce.views.offer.fragments.createsearchalert

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.lifecycleScope
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.core.CrashReporter
import com.galvinor.ecommerce.core.ErrorMapper
import com.galvinor.ecommerce.core.analytics.AnalyticsScreen
import com.galvinor.ecommerce.core.models.alert.AlertResultAppModel
import com.galvinor.ecommerce.core.ws.exceptions.NoNetworkException
import com.galvinor.ecommerce.databinding.CreatingSearchAlertFragmentBinding
import com.galvinor.ecommerce.models.app.customer.AppCustomer
import com.galvinor.ecommerce.viewmodels.offer.CreateSearchAlertViewModel
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import com.galvinor.ecommerce.views.offer.activities.OffersActivity
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AlertFilters
import unnamed.CreateAlertSearchClickListener
import unnamed.CreateSearchAlertFormState
import unnamed.EmailFocusListener
import unnamed.EmailTextWatcher
import unnamed.ItemFilter
import unnamed.NameFocusListener
import unnamed.RangeFilter
import unnamed.SearchQuery
import unnamed.SubmitClickListener
import unnamed.moveCursorToEnd

class CreateSearchAlertFragment : BaseFragment<CreatingSearchAlertFragmentBinding>() {

    private val viewModel by viewModel<CreateSearchAlertViewModel>()

    private val errorTracker by inject<CrashReporter>()

    /**
     * Set in onAttach by casting the host context, so hosting this fragment in any other activity
     * throws ClassCastException.
     */
    private lateinit var salesActivity: OffersActivity

    private var formState = CreateSearchAlertFormState()

    /**
     * Assigned only in setupViews; createSearchAlert and its error logging read it, so they must
     * not run before the views are set up.
     */
    private lateinit var baseQuery: SearchQuery

    override fun getAnalyticsScreen(): AnalyticsScreen? {
        return null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        salesActivity = context as OffersActivity
    }

    override fun setupViews() {
        viewBinding.toolbar.setTitle(getString(R.string.create_alert_title))
        viewBinding.toolbar.setBackButtonListener {
            closeScreen()
        }

        val query = salesActivity.getSearchQuery()

        baseQuery = query

        val filtersModel = AlertFilters().apply {
            // Facet groups without a name are dropped, null values inside a group are skipped, and
            // a missing list becomes empty.
            itemFilters = query.facetGroups?.mapNotNull { group ->
                group.name?.let { name ->
                    ItemFilter(name, group.values?.mapNotNull { it.value } ?: arrayListOf())
                }
            } ?: arrayListOf()
            brandFilters = query.makes
            modelFilters = query.models
            energyFilters = query.fuels
            gearboxFilters = query.gearboxes
            bodyFilters = query.bodyTypes
            colorFilters = query.colors
            // A price range is shown only when a maximum exists; a missing minimum becomes 0, so
            // max 20000 with no min gives a range of 0 to 20000.
            priceRange = query.priceRange.max?.let { RangeFilter(query.priceRange.min ?: 0, it, "\u20ac") }
            // As with price, each range needs its upper bound, and its lower bound falls back to
            // 0.
            mileageRange = query.mileage?.let { RangeFilter(query.mileageMin ?: 0, it, "km") }
            yearRange = query.age?.let { RangeFilter(query.ageMin ?: 0, it, getString(R.string.create_alert_years)) }
            keyword = query.searchText
        }
        viewBinding.mFilters.bind(filtersModel)

        viewBinding.mEmailEditText.addTextChangedListener(EmailTextWatcher(this))
        viewBinding.mEmailEditText.setOnFocusChangeListener(EmailFocusListener(this, 0))
        viewBinding.mNameEditText.setOnFocusChangeListener(NameFocusListener(this, 0))
        viewBinding.mSaveButton.setOnClickListener(SubmitClickListener(this, 12))
        viewBinding.mValidateButton.setOnClickListener(CreateAlertSearchClickListener(this, 18))
        // A failed customer load binds null, which leaves the save button disabled.
        lifecycleScope.launch {
            viewModel.getCustomer()
                .onSuccess(this@CreateSearchAlertFragment::bindCustomer)
                .onFailure { println(it.toString()); bindCustomer(null) }
        }
    }

    private fun createSearchAlert() {
        clearFocus()

        lifecycleScope.launch {
            viewModel.createAlert(
                baseQuery,
                formState.email,
                formState.name,
                viewBinding.mNameEditText.text?.toString()?.takeIf { it.isNotBlank() } ?: getString(R.string.create_alert_search_default_name)
            )
                .onSuccess {
                    hideKeyboard()
                    viewBinding.mSaveButton.hideLoader()

                    // Every result value, ERROR included, shows a message and then closes the
                    // screen.
                    when (it) {
                        AlertResultAppModel.CREATED_WITH_SUCCESS -> {
                            errorDisplay?.showError(R.string.create_alert_search_success)
                        }

                        AlertResultAppModel.ALREADY_CREATED -> {
                            errorDisplay?.showError(R.string.create_alert_already_created)
                        }

                        AlertResultAppModel.ERROR -> {
                            errorDisplay?.showError(R.string.error_ws)
                        }
                    }

                    closeScreen()
                }
                .onFailure {
                    println(it.toString())
                    // The query and the mapped error are attached so the failed request can be
                    // traced.
                    errorTracker.logException(it, "create_search_alert", mapOf("search_alert" to baseQuery, "network" to ErrorMapper.toMap(it)))
                    viewBinding.mSaveButton.hideLoader()

                    // A thrown failure keeps the screen open, with the loader hidden, so the user
                    // can submit again.
                    if (it is NoNetworkException) {
                        errorDisplay?.showNoNetworkError()
                    } else {
                        errorDisplay?.showError(R.string.error_ws)
                    }
                }
        }
    }

    private fun bindCustomer(customer: AppCustomer?) {
        if (customer != null) {
            // A missing email becomes empty text; the name comes from the customer's first name
            // and is what createAlert receives as the name.
            formState.email = customer.email.orEmpty()
            formState.name = customer.firstName ?: ""
            viewBinding.mEmailEditText.setText(formState.email)
            viewBinding.mEmailEditText.moveCursorToEnd()

            // Saving is possible only once a customer has been loaded.
            viewBinding.mSaveButton.isEnabled = true
        } else {
            viewBinding.mSaveButton.isEnabled = false
        }
    }

    /**
     * Returns null when the field has no text, and callers fall back to an empty string.
     */
    fun getTrimmedEmail() = viewBinding.mEmailEditText.text?.toString()?.trim()

    fun onSubmit() {
        clearFocus()
        viewBinding.mSaveButton.showLoader()

        // A stored check is reused, since any edit to the email field resets emailChecked through
        // onEmailChanged.
        if (formState.emailChecked) {
            createSearchAlert()
        } else {
            formState.email = getTrimmedEmail() ?: ""

            lifecycleScope.launch {
                viewModel.checkEmail(formState.email)
                    .onSuccess {
                        if (it.isValid) {
                            formState.emailChecked = true
                            createSearchAlert()
                        } else {
                            viewBinding.mSaveButton.hideLoader()

                            viewBinding.mEmailEditText.setErrorMode(true)
                            // Assumes an invalid result always carries a message resource; a null
                            // one throws here.
                            viewBinding.mEmailEditText.error = getString(it.errorMessageRes!!)
                        }
                    }
                    .onFailure {
                        // A failed check does not block creation; emailChecked stays false, so the
                        // next submit checks the email again.
                        println(it.toString())
                        // continue
                        createSearchAlert()
                    }
            }
        }
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> CreatingSearchAlertFragmentBinding {
        return CreatingSearchAlertFragmentBinding::inflate
    }

    fun onEmailChanged() {
        // Any change to the email invalidates the earlier check and removes the error look from
        // the field.
        formState.emailChecked = false
        viewBinding.mEmailEditText.setErrorMode(false)
    }

    fun clearFocus() {
        // Clearing focus first ends editing in whichever field holds it before the keyboard is
        // hidden.
        view?.findFocus()?.clearFocus()
        hideKeyboard()
    }

    private fun hideKeyboard() {
        val keyboard = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The root view's window token identifies the window whose soft keyboard is hidden.
        keyboard.hideSoftInputFromWindow(viewBinding.root.windowToken, 0)
    }

    /**
     * Pops the back stack, returning to whatever screen opened this fragment.
     */
    private fun closeScreen() = parentFragmentManager.popBackStack()
}
