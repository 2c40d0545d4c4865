/*
 * Shows a title above a container and fills the container with the selectable items a subclass
 * builds from bound data. Each click toggles an item and reports the new state to onFacetSelected.
 * Rebinding clears the previous items first.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.galvinor.ecommerce.common.widget.BindingView
import com.galvinor.ecommerce.databinding.FacetWidgetBinding

/** A titled row of selectable facet items, made from the data it is bound to. */
abstract class FacetWidget(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
    BindingView<FacetWidgetBinding>(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Assigned before the init block below, since Kotlin runs initializers and init blocks in
     * declaration order.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup, Boolean) -> FacetWidgetBinding = FacetWidgetBinding::inflate

    abstract val titleResId: Int

    private var content: MutableList<FacetItem<*, *>>? = null

    /**
     * setupViews reads titleResId here, while a subclass's own properties are not yet initialized.
     */
    init {
        setupViews()
    }

    abstract fun onFacetSelected(facetItem: FacetItem<*, *>?, isSelected: Boolean)

    abstract fun createFacets(data: Any?): ArrayList<FacetItem<*, *>>

    open fun setupViews() {
        viewBinding.header.title.setText(titleResId)
    }

    fun getContent() = content

    fun getFacetContainer(): ViewGroup? = viewBinding.facetContainer

    fun setTitleVisible(visible: Boolean) {
        viewBinding.header.title.isVisible = visible
    }

    fun bind(data: Any?) {
        viewBinding.facetContainer.removeAllViews()
        // Each item must be a View or the cast fails; the returned list itself becomes content.
        content = createFacets(data).onEach { facet ->
            (facet as View).setOnClickListener {
                it.isSelected = !it.isSelected
                onFacetSelected(facet, it.isSelected)
            }
            viewBinding.facetContainer.addView(facet)
        }
    }
}
