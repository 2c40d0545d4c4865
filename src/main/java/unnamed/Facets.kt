package unnamed

/** A facet button of the filters screen: the value it stands for and its id. */
interface FacetView {
    fun getFacetTag(): Any?

    fun getFacetId(): Int
}

/** A removable criterion of a search alert. */
interface Facet

interface OnSelectionChangeListener<T> {
    fun onSelectionChanged(view: T, selected: Boolean)
}

/** Told of each facet clicked in a facet widget, then of the facets selected in it. */
interface OnFacetClickListener {
    fun onFacetClicked(facet: FacetView)

    fun onSelectedFacetsChanged(facets: List<FacetView>)
}

/** The filters screen, as its fragments and sub-screens use it. */
interface SearchEngineContract {
    fun onDialogClosed(dialog: SearchDialog)

    fun getFacets(): SearchFilter?

    fun getFacetTag(): FacetTag?

    fun setFacetTag(tag: FacetTag)

    fun takePendingFacets(): ArrayList<*>?

    fun applyFilters(pendingFacets: ArrayList<*>)
}
