/*
 * Lists a brand's models as selectable facets and hands the chosen ones back to the hosting
 * activity. The model labels come from newInstance's arguments, while the title and the models
 * already chosen come from the activity's current facet tag. The selected list follows the
 * widget's selection and is what apply sends. Closing and applying are left to the activity, which
 * must implement SearchEngineContract.
 */
package unnamed

import androidx.core.os.bundleOf
import com.galvinor.ecommerce.databinding.SearchDialogBinding
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater

/** The sub-screen of the filters where the models of a brand are chosen; none leaves the brand out. */
class SearchDialog : BaseFragment<SearchDialogBinding>(), OnFacetClickListener {
    /**
     * A getter, so the activity is cast on each use; an activity that does not implement the
     * contract throws here.
     */
    private val searchEngine get() = activity as SearchEngineContract
    private var selected = ArrayList<ModelOption>()

    override fun getBindingInflater(): ViewBindingInflater<SearchDialogBinding> = SearchDialogBinding::inflate

    override fun setupViews() {
        val tag = searchEngine.getFacetTag()
        val chosen = tag?.values.orEmpty().filterIsInstance<ModelOption>().mapNotNull { it.label }
        binding.titleTextView.text = tag?.title
        binding.modelsWidget.setOnFacetClickListener(this)
        binding.modelsWidget.bind(ModelsFacet(requireArguments().getStringArrayList(MODELS).orEmpty().map { ModelOption(it) }))
        // Models whose label is among those already chosen start selected, before selected is read
        // from the widget.
        binding.modelsWidget.content.filter { it.title in chosen }.forEach { it.isSelected = true }
        selected = ArrayList(binding.modelsWidget.selectedContent.mapNotNull { it.getFacetTag() as? ModelOption })
        binding.closeButton.setOnClickListener { searchEngine.onDialogClosed(this) }
        binding.applyButton.setOnClickListener { searchEngine.applyFilters(selected) }
    }

    /** Forgets the models chosen here. */
    fun reset() {
        selected.clear()
        // Clears the list and the widget, so apply then sends an empty list.
        binding.modelsWidget.content.forEach { it.isSelected = false }
    }

    fun dismiss() = parentFragmentManager.popBackStack()

    /**
     * Taps are handled through onSelectedFacetsChanged instead.
     */
    override fun onFacetClicked(facet: FacetView) {}

    override fun onSelectedFacetsChanged(facets: List<FacetView>) {
        selected = ArrayList(facets.mapNotNull { it.getFacetTag() as? ModelOption })
    }

    companion object {
        private const val MODELS = "models_parameter"

        fun newInstance(models: List<ModelOption>) =
            SearchDialog().apply { arguments = bundleOf(MODELS to ArrayList(models.mapNotNull { it.label })) }
    }
}
