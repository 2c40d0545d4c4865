package com.galvinor.ecommerce.views.offer.fragments.createsearchalert

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.core.models.alert.AlertResultAppModel
import com.galvinor.ecommerce.core.ws.exceptions.NoNetworkException
import com.galvinor.ecommerce.databinding.CreatingSearchAlertFragmentBinding
import com.galvinor.ecommerce.models.app.customer.AppCustomer
import com.galvinor.ecommerce.viewmodels.offer.CreateSearchAlertViewModel
import org.koin.android.ext.android.inject
import unnamed.AnalyticsScreen
import unnamed.BaseFragment
import unnamed.CreateAlertSearchClickListener
import unnamed.CreateSearchAlertFormState
import unnamed.EmailFocusListener
import unnamed.EmailTextWatcher
import unnamed.ErrorTracker
import unnamed.FacetBindModel
import unnamed.FacetItem
import unnamed.InputValidators
import unnamed.NameFocusListener
import unnamed.SalesActivity
import unnamed.SearchQuery
import unnamed.SubmitClickListener
import unnamed.moveCursorToEnd
import unnamed.toMap

class CreateSearchAlertFragment : BaseFragment<CreatingSearchAlertFragmentBinding>() {

    private val viewModel by inject<CreateSearchAlertViewModel>()

    private val errorTracker by inject<ErrorTracker>()

    private lateinit var salesActivity: SalesActivity

    private var formState = CreateSearchAlertFormState(0)

    private lateinit var baseQuery: SearchQuery

    override fun getOptionsMenu(): AnalyticsScreen? {
        return null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        salesActivity = context as SalesActivity
    }

    override fun setupView() {
        viewBinding.toolbar.setTitle(getString(R.string.create_alert_title))
        viewBinding.toolbar.setBackButtonListener {
            closeScreen()
        }

        val stringProvider = salesActivity.getStringProvider()
        val query = salesActivity.getSearchQuery()

        baseQuery = query

        val filtersModel = FacetBindModel(0).apply {
            facetGroups = query.facetGroups?.mapNotNull { group ->
                group.name?.let { name ->
                    FacetItem(name, group.values?.mapNotNull { it.value } ?: arrayListOf())
                }
            } ?: arrayListOf()
            makes = InputValidators.formatValues(query.makes)
            models = InputValidators.formatValues(query.models)
            energies = InputValidators.formatValues(query.fuels)
            gearboxes = InputValidators.formatValues(query.gearboxes)
            bodyTypes = InputValidators.formatValues(query.bodyTypes)
            doors = InputValidators.formatValues(query.doors)
            seats = InputValidators.formatValues(query.seats)
            colors = InputValidators.formatValues(query.colors)
            priceMin = InputValidators.formatValue(query.priceRange.min, "\u20ac", stringProvider)
            powerCv = InputValidators.formatValue(query.fiscalPower, "CV", stringProvider)
            powerCh = InputValidators.formatValue(query.power, "ch", stringProvider)
            priceMax = InputValidators.formatValue(query.priceMax, "\u20ac", stringProvider)
            mileageMax = InputValidators.formatValue(query.mileage, "km", stringProvider)
            ageMax = InputValidators.formatValue(query.age, "", stringProvider)
            id = query.id
        }
        viewBinding.mFilters.bind(filtersModel)

        viewBinding.mEmailEditText.addTextChangedListener(EmailTextWatcher(this))
        viewBinding.mEmailEditText.setOnFocusChangeListener(EmailFocusListener(this, 0))
        viewBinding.mNameEditText.setOnFocusChangeListener(NameFocusListener(this, 0))
        viewBinding.mSaveButton.setOnClickListener(SubmitClickListener(this, 12))
        viewBinding.mValidateButton.setOnClickListener(CreateAlertSearchClickListener(this, 18))
        lifecycleScope.f {
            viewModel.getCustomer()
                .onSuccess(this@CreateSearchAlertFragment::bindCustomer)
                .onFailure { println(it.toString()); bindCustomer(null) }
        }
    }

    private fun createSearchAlert() {
        clearFocus()

        lifecycleScope.f {
            viewModel.createAlert(
                baseQuery,
                formState.email,
                formState.name,
                viewBinding.mNameEditText.text?.toString() ?: getString(R.string.create_alert_search_default_name)
            )
                .onSuccess {
                    hideKeyboard()
                    hideLoader()

                    when (it) {
                        AlertResultAppModel.CREATED_WITH_SUCCESS -> {
                            getErrorDisplay()?.showMessage(null, R.string.create_alert_search_success)
                        }

                        AlertResultAppModel.ALREADY_CREATED -> {
                            getErrorDisplay()?.showError(R.string.create_alert_already_created)
                        }
                    }

                    closeScreen()
                }
                .onFailure {
                    println(it.toString())
                    errorTracker.analytics.trackError(it, "create_search_alert", mapOf("search_alert" to baseQuery, "network" to it.toMap()))
                    hideLoader()

                    if (it is NoNetworkException) {
                        getErrorDisplay()?.showNoNetworkError()
                    } else {
                        getErrorDisplay()?.showError(R.string.error_ws)
                    }
                }
        }
    }

    private fun bindCustomer(customer: AppCustomer?) {
        if (customer != null) {
            formState.email = customer.email
            formState.name = customer.firstName ?: ""
            viewBinding.mEmailEditText.setText(formState.email)
            viewBinding.mEmailEditText.moveCursorToEnd()

            viewBinding.mSaveButton.isEnabled = true
        } else {
            viewBinding.mSaveButton.isEnabled = false
        }
    }

    fun getTrimmedEmail() = viewBinding.mEmailEditText.text?.toString()?.trim()

    fun onSubmit() {
        clearFocus()

        if (formState.emailChecked) {
            createSearchAlert()
        } else {
            formState.email = getTrimmedEmail() ?: ""

            lifecycleScope.f {
                viewModel.checkEmail(formState.email)
                    .onSuccess {
                        if (it.isValid) {
                            createSearchAlert()
                        } else {
                            hideLoader()

                            viewBinding.mEmailEditText.setErrorMode(true)
                            viewBinding.mEmailEditText.error = getString(it.errorMessageId!!)
                        }
                    }
                    .onFailure {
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
}
