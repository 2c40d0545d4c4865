/*
 * Shows a row of day buttons built from a map keyed by Date, each labelled with the weekday name
 * above the day of the month and tagged with its Date. Selecting a button deselects every other
 * content item and then forwards the event to the optional listener. clearContent empties both the
 * content list and the container views so that new data can be shown.
 */
package com.galvinor.ecommerce.views.appointment.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.sales.search.searchengine.widget.button.ButtonFacetWidget
import java.util.Calendar
import java.util.Date
import java.util.Locale
import unnamed.FacetClickListener
import unnamed.FacetItem
import unnamed.FacetWidget

class DatesFacetWidget(context: Context, attributeSet: AttributeSet?) : FacetWidget(context, attributeSet, 0, 0) {

    override val titleResId: Int
        get() = R.string.appointment_agency_calendar

    @JvmField
    var facetClickListener: FacetClickListener? = null

    override fun onFacetSelected(facetItem: FacetItem<*, *>?, isSelected: Boolean) {
        // Each item is cast to ButtonFacetWidget, so this relies on the content holding only those
        // buttons.
        getContent()?.forEach { facet ->
            if (facet != facetItem) {
                (facet as ButtonFacetWidget).isSelected = false
            }
        }
        // The listener is called after the others are deselected, for deselection events too.
        facetClickListener?.onFacetClick(facetItem, isSelected)
    }

    override fun setupViews() {
        super.setupViews()
        // The padding, white background and hidden title are applied after super.setupViews().
        getFacetContainer()?.setPadding(0, 0, 0, 0)
        getFacetContainer()?.setBackgroundColor(Color.WHITE)
        setTitleVisible(false)
    }

    override fun createFacets(data: Any?): ArrayList<FacetItem<*, *>> {
        val facets = ArrayList<FacetItem<*, *>>()
        // This is an unchecked cast, and only the keys are used, in the map's insertion order;
        // null or empty data returns an empty list.
        val month = data as LinkedHashMap<Date, *>?
        if (!month.isNullOrEmpty()) {
            month.entries.forEach { dateTimeList ->
                val dayName =
                    Calendar.getInstance().also { calendar ->
                        calendar.time = dateTimeList.key
                    }.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())
                // Each value is read from its own Calendar in the default time zone and locale.
                val dayNumber =
                    Calendar.getInstance().also { calendar ->
                        calendar.time = dateTimeList.key
                    }.get(Calendar.DAY_OF_MONTH).toString()

                val facet = ButtonFacetWidget(context).also { button ->
                    button.setMarginRes(R.dimen.no_margin)
                    button.setInternalPaddingBottom(R.dimen.intermediate_padding)
                    // trimMargin drops the indent and the bar on the second line, so a Monday the
                    // 3rd in an English locale gives "Monday\n3".
                    button.setTitle(
                        ("$dayName\n" +
                                "                    |$dayNumber").trimMargin("|")
                    )
                    // The Date key is the tag, so listeners can tell which day was chosen.
                    button.setFacetTag(dateTimeList.key)
                }
                facets.add(facet)
            }
        }
        return facets
    }

    fun setOnFacetClickListener(onFacetClickListener: FacetClickListener) {
        this.facetClickListener = onFacetClickListener
    }

    fun clearContent() {
        getContent()?.let {
            // Removal goes through the iterator, so the content collection must support remove.
            val iterator = it.iterator()
            while (iterator.hasNext()) {
                iterator.next()
                iterator.remove()
            }
        }
        viewBinding.facetContainer.removeAllViews()
    }
}
