package com.galvinor.ecommerce.sales.offer.detail

import com.galvinor.ecommerce.views.offer.adapters.RowsAdapter
import com.galvinor.ecommerce.views.offer.adapters.setRow

/** The key points and technical data: a row ("0", title) is a group's header, the others a label and its value. */
class DetailsAdapter : RowsAdapter<Pair<String, String?>>(arrayListOf(), { row, (label, value) ->
    if (label == HEADER) row.setRow(value.orEmpty(), null, true) else row.setRow(label, value ?: "-")
}) {
    companion object {
        const val HEADER = "0"
    }
}
