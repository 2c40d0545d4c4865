/*
 * Shows a footer bar of three buttons under the search results and forwards each tap to an
 * OnClickFooterMenuListener: left goes to filters, center to sort and right to alert creation. The
 * layout is inflated and attached in the constructor. The listener can be supplied afterwards,
 * through the property or the setter.
 */
package com.galvinor.ecommerce.sales.search.resultlist.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.viewbinding.ViewBindings
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.common.widget.FontButton
import unnamed.OnClickFooterMenuListener

class FooterMenuWidget : FrameLayout {

    companion object {
        const val DEFAULT_MODE = 0
    }

    /**
     * Read at click time, so taps made before a listener is set are ignored, and a later
     * assignment takes effect without rebinding the buttons.
     */
    var footerMenuListener: OnClickFooterMenuListener? = null

    constructor(context: Context, attrs: AttributeSet?)
            : super(context, attrs, 0, 0) {
        // Inflated without attaching and then added explicitly, so the layout's root becomes a
        // child of this FrameLayout.
        val view = LayoutInflater.from(context).inflate(R.layout.footer_menu_widget, this, false)
        addView(view)
        // Each lookup throws with the missing ID's resource name, so a layout lacking any of the
        // three buttons fails at construction.
        val mButtonCenter: FontButton = ViewBindings.findChildViewById(view, R.id.mButtonCenter)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.mButtonCenter))
        val mButtonLeft: FontButton = ViewBindings.findChildViewById(view, R.id.mButtonLeft)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.mButtonLeft))
        val mButtonRight: FontButton = ViewBindings.findChildViewById(view, R.id.mButtonRight)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.mButtonRight))
        mButtonLeft.setOnClickListener {
            footerMenuListener?.onClickFilters(it)
        }
        mButtonCenter.setOnClickListener {
            footerMenuListener?.onClickSort(it)
        }
        mButtonRight.setOnClickListener {
            footerMenuListener?.onClickCreateAlert(it)
        }
    }

    /**
     * Has the same effect as assigning footerMenuListener and replaces any earlier listener.
     */
    fun setOnClickFooterMenuListener(listener: OnClickFooterMenuListener) {
        footerMenuListener = listener
    }
}
