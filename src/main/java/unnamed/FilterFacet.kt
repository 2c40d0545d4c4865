package unnamed

import android.content.Context
import com.galvinor.ecommerce.sales.search.searchengine.widget.button.ButtonFacetWidget

/** A criterion chip of a search alert, with the filter value it comes from. */
class FilterFacet(context: Context) : ButtonFacetWidget(context), Facet {
    var filterReference: Any? = null
}
