/*
 * Static helpers callable from Java as ViewUtils.method. Most forward to view, price and number
 * formatting functions; updateFacetTag rewrites the brand entries of a search filter held in a
 * fragment's arguments bundle.
 */
package com.galvinor.ecommerce.common

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import unnamed.BrandFacet
import unnamed.FacetTag
import unnamed.ModelOption
import unnamed.SearchFilter
import unnamed.ViewBindings
import unnamed.hide
import unnamed.show

object ViewUtils {
    @JvmStatic
    fun show(view: View) = view.show()

    @JvmStatic
    fun hide(view: View) = view.hide()

    @JvmStatic
    fun formatPrice(price: Double?) = unnamed.formatPrice(price)

    @JvmStatic
    fun getDrawable(context: Context?, @DrawableRes id: Int) = context?.let { ContextCompat.getDrawable(it, id) }

    @JvmStatic
    fun formatAmount(amount: Double) = ViewBindings.formatNumber(amount, null)

    /** Puts the models a brand's sub-screen chose into the filter of the arguments; no model leaves the brand out. */
    @JvmStatic
    fun updateFacetTag(arguments: Bundle?, tag: FacetTag) {
        val filter = arguments?.getParcelable<SearchFilter>(EXTRA_FILTER_QUERY) ?: return
        // Removing the brand first keeps one entry per title, so calling again with the same tag
        // replaces that entry instead of adding a second.
        filter.brands.removeAll { it.label == tag.title }
        // Values that are not ModelOption are dropped, so a tag with no models only removes the
        // brand.
        val models = tag.values.orEmpty().filterIsInstance<ModelOption>()
        if (models.isNotEmpty()) filter.brands.add(BrandFacet(tag.title, ArrayList(models)))
    }

    const val EXTRA_FILTER_QUERY = "extra_filter_query"
}
