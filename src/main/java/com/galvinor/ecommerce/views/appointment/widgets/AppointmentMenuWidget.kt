/*
 * A reusable menu row view that inflates a layout with an arrow image and a description text and
 * fills the description from an XML attribute. Building the binding comes first and reading the
 * styled attribute second, because the attribute value is written through the binding.
 */
package com.galvinor.ecommerce.views.appointment.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galvinor.ecommerce.R
import androidx.viewbinding.ViewBindings
import com.galvinor.ecommerce.common.widget.BindingView
import com.galvinor.ecommerce.databinding.AppointmentMenuWidgetBinding

class AppointmentMenuWidget(context: Context, attributeSet: AttributeSet?) : BindingView<AppointmentMenuWidgetBinding>(context, attributeSet, 0, 0) {
    /**
     * The layout is always inflated without attaching and is added to the parent by hand only when
     * attachToRoot is true. If either required child is missing, a NullPointerException naming its
     * resource is thrown, so a broken layout fails at inflation.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup, Boolean) -> AppointmentMenuWidgetBinding =
        { layoutInflater, viewGroup, attachToRoot ->
            val root = layoutInflater.inflate(R.layout.appointment_menu_widget, viewGroup, false)
            if (attachToRoot) {
                viewGroup.addView(root)
            }

            val arrowImageView = ViewBindings.findChildViewById<ImageView>(root, R.id.arrow_image_view)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.arrow_image_view)}")

            val descriptionTextView = ViewBindings.findChildViewById<TextView>(root, R.id.description_text_view)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.description_text_view)}")

            AppointmentMenuWidgetBinding(root as ConstraintLayout, arrowImageView, descriptionTextView)
        }

    init {
        // Runs before the attribute read below, which writes into viewBinding.
        inflateBinding()
        val typedArray = context.theme.obtainStyledAttributes(
            attributeSet,
            R.styleable.AppointmentMenuWidget,
            0, 0
        )
        try {
            // Index 0 is the first attribute of the AppointmentMenuWidget styleable. An absent
            // attribute gives null, which leaves the text empty, and the finally block recycles
            // the TypedArray even if this assignment throws.
            viewBinding.descriptionTextView.text = typedArray.getString(0)
        } finally {
            typedArray.recycle()
        }
    }
}
