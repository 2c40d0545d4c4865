package com.galvinor.ecommerce.sales.search.searchengine.widget.button

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import androidx.annotation.DimenRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.galvinor.ecommerce.R
import unnamed.FacetItem

/** A facet's selectable button: its title, and the value it stands for as its tag. */
class ButtonFacetWidget(context: Context) : AppCompatTextView(context), FacetItem<Any, ButtonFacetWidget> {
    private var facetTag: Any? = null

    init {
        gravity = Gravity.CENTER
        val padding = resources.getDimensionPixelSize(R.dimen.intermediate_padding)
        setPadding(padding, padding, padding, padding)
        isSelected = false
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        setBackgroundColor(ContextCompat.getColor(context, if (selected) R.color.primary else R.color.facet_background))
        setTextColor(ContextCompat.getColor(context, if (selected) R.color.white else R.color.neutral_300))
    }

    override fun getFacetTag() = facetTag

    fun setFacetTag(tag: Any) {
        facetTag = tag
    }

    fun setTitle(title: String) {
        text = title
    }

    fun setMargin(@DimenRes marginResId: Int) {
        val margin = resources.getDimensionPixelSize(marginResId)
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply { setMargins(margin, margin, margin, margin) }
    }

    fun setInternalPaddingBottom(@DimenRes paddingResId: Int) {
        setPadding(paddingLeft, paddingTop, paddingRight, resources.getDimensionPixelSize(paddingResId))
    }
}
