/*
 * Defines the tabs of the vehicle search results, each tied to a title string resource.
 * fromOrdinal turns a stored position back into a tab.
 */
package com.galvinor.ecommerce.sales.search.resultlist

import android.content.Context
import com.galvinor.ecommerce.R

/**
 * Search Tabs (for vehicle sales search)
 * */
enum class SearchTab(var titleResId: Int) {
    ALL(R.string.search_result_all),
    MONTHLY(R.string.search_result_monthly),
    PROMOTION(R.string.search_result_promo);

    fun getTitle(context: Context): String {
        return context.getString(titleResId)
    }

    companion object {
        /**
         * Returns null for any position outside the declared tabs, such as 3 or -1.
         */
        fun fromOrdinal(ordinal: Int): SearchTab? {
            for (value in values()) {
                if (value.ordinal == ordinal) {
                    return value
                }
            }
            return null
        }
    }
}
