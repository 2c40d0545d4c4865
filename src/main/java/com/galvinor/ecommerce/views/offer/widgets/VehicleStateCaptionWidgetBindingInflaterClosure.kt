/*
 * Builds a VehicleStateCaptionWidgetBinding from the vehicle_state_caption_widget layout. It is
 * shaped as a (LayoutInflater, parent, attach) function, so it can be passed wherever such an
 * inflater function is expected. It inflates the root, attaches it to the parent if asked, finds
 * the three required TextViews, and wraps them with the root ConstraintLayout.
 */
package com.galvinor.ecommerce.views.offer.widgets

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.databinding.VehicleStateCaptionWidgetBinding
import androidx.viewbinding.ViewBindings as ViewBindingUtils

internal object VehicleStateCaptionWidgetBindingInflaterClosure :
    (LayoutInflater, ViewGroup?, Boolean) -> VehicleStateCaptionWidgetBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VehicleStateCaptionWidgetBinding {
        // Inflates with attach set to false so the layout root itself is returned; attaching is
        // done separately below.
        val view = inflater.inflate(R.layout.vehicle_state_caption_widget, parent, false)
        if (attachToParent) {
            // When attachToParent is true, parent must not be null, or the !! throws
            // NullPointerException.
            parent!!.addView(view)
        }

        // Each required child is looked up under the root. If it is missing, a
        // NullPointerException names its resource; if it is not a TextView, the cast throws
        // ClassCastException.
        val extraInfoImageView: TextView =
            ViewBindingUtils.findChildViewById(view, R.id.extra_info_image_view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.extra_info_image_view)))
        val iconTextView: TextView =
            ViewBindingUtils.findChildViewById(view, R.id.icon_text_view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.icon_text_view)))
        val indicatorTextView: TextView =
            ViewBindingUtils.findChildViewById(view, R.id.indicator_text_view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.indicator_text_view)))
        // The cast assumes the layout's top element is a ConstraintLayout.
        return VehicleStateCaptionWidgetBinding((view as ConstraintLayout), extraInfoImageView, iconTextView, indicatorTextView)
    }
}
