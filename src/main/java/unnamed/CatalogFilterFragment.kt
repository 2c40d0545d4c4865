/*
 * Shows every facet the shop offers with the selection of the SearchFilter held in the fragment's
 * arguments. After each change, it shows on the apply button how many offers match, and on apply
 * it returns the filter to the calling activity. The filter getter reads the filter from the
 * arguments, and readFilters copies the on-screen selection into it before a count or a result.
 * The host activity must implement SearchEngineContract, and brand facets open a model choice
 * through it.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.common.FragmentName
import com.galvinor.ecommerce.common.ViewUtils.EXTRA_FILTER_QUERY
import com.galvinor.ecommerce.core.ws.exceptions.NoNetworkException
import com.galvinor.ecommerce.databinding.CatalogFilterFragmentBinding
import com.galvinor.ecommerce.usecases.base.NoParams
import com.galvinor.ecommerce.usecases.offer.GetFacetsUseCase
import com.galvinor.ecommerce.usecases.offer.GetOffersUseCase
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/** The filters screen: every facet with the values the shop offers, the filter of its arguments selected. */
class CatalogFilterFragment : BaseFragment<CatalogFilterFragmentBinding>(), OnFacetClickListener {
    lateinit var searchEngine: SearchEngineContract
    lateinit var filterView: CatalogFilterView

    private val getFacetsUseCase: GetFacetsUseCase by inject()
    private val getOffersUseCase: GetOffersUseCase by inject()

    /**
     * Read from the arguments at each access; it throws when the filter is missing, which
     * setupViews prevents by storing a default.
     */
    private val filter get() = requireArguments().getParcelable<SearchFilter>(EXTRA_FILTER_QUERY)!!

    override fun getBindingInflater(): ViewBindingInflater<CatalogFilterFragmentBinding> = CatalogFilterFragmentBinding::inflate

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException when the host activity does not implement
        // SearchEngineContract.
        searchEngine = context as SearchEngineContract
    }

    override fun setupViews() {
        if (arguments?.containsKey(EXTRA_FILTER_QUERY) != true) {
            // Without a filter argument, it starts from the search engine's facets, or from an
            // empty SearchFilter when the engine has none.
            arguments = (arguments ?: Bundle()).apply { putParcelable(EXTRA_FILTER_QUERY, searchEngine.getFacets() ?: SearchFilter()) }
        }
        filterView = binding.root
        binding.applyButton.setOnClickListener { showResults() }
        lifecycleScope.launch {
            getFacetsUseCase.execute(NoParams).onSuccess {
                // The facets are bound before the arguments' selection is applied to them, and the
                // count is refreshed only after both steps.
                filterView.facetsContainer.bind(it, this@CatalogFilterFragment)
                filterView.facetsContainer.setFilters(arguments)
                refreshFilters()
            }.onFailure {
                // A missing network gets its own message; any other failure shows the generic
                // web-service error.
                if (it is NoNetworkException) errorDisplay?.showNoNetworkError() else errorDisplay?.showError(R.string.error_ws)
            }
        }
    }

    /** A brand opens the choice of its models. */
    override fun onFacetClicked(facet: FacetView) {
        // Clicks on anything but a brand facet are ignored.
        val brand = facet.getFacetTag() as? BrandFacet ?: return
        searchEngine.setFacetTag(FacetTag().apply {
            title = brand.label
            // Passes the brand's label and the models already chosen for it in the filter, or null
            // when that brand is not in the filter.
            values = filter.brands.find { it.label == brand.label }?.models
        })
        // The model choice opens in the activity's content container, listing this brand's models.
        addFragment(R.id.mFragmentContentLayout, SearchDialog.newInstance(brand.models), tag = FragmentName.FACET_CAR_MODELS.name)
    }

    override fun onSelectedFacetsChanged(facets: List<FacetView>) {
        // Copies the new selection into the filter before the count is refreshed.
        filterView.facetsContainer.readFilters(filter)
        refreshFilters()
    }

    /** Shows how many offers the filter finds on the button that shows them. */
    fun refreshFilters() {
        // The query is built before the coroutine starts, so it reflects the filter as it is at
        // this moment.
        val query = filter.toSearchQuery()
        lifecycleScope.launch {
            // On failure, the button keeps its previous text.
            getOffersUseCase.execute(GetOffersUseCase.Params(query)).onSuccess {
                binding.applyButton.text = getString(R.string.catalog_filter_show_offers, it.count)
            }
        }
    }

    private fun showResults() {
        // Copies the latest selection into the filter before it is returned.
        filterView.facetsContainer.readFilters(filter)
        requireActivity().run {
            // The caller receives RESULT_OK with the filter under EXTRA_FILTER_QUERY.
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_FILTER_QUERY, filter))
            finish()
        }
    }

    companion object {
        @JvmField
        val TAG: String = CatalogFilterFragment::class.java.simpleName
    }
}

/** The view of the filters screen, holding its facets. */
class CatalogFilterView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    lateinit var facetsContainer: FacetsContainer

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Throws when the inflated layout has no view with the facetsContainer id.
        facetsContainer = findViewById<FacetsContainer>(R.id.facetsContainer)!!
    }
}
