package unnamed

import android.view.View

/** An item of a facet widget: a selectable view standing for a value, its tag. */
interface FacetItem<T, V : View> {
    fun getFacetTag(): T?
}

/** Told when a facet item is selected or unselected. */
fun interface FacetClickListener {
    fun onFacetClick(facetItem: FacetItem<*, *>?, isSelected: Boolean)
}
