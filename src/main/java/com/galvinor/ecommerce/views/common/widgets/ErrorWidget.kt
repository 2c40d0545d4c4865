/*
 * Custom view that shows an error image, title, description and retry button, styled for either a
 * network failure or an unknown error. The XML attribute picks the first state, and the show
 * methods can switch it later. Each show method records its state in errorType. The retry listener
 * reads errorType at click time, runs the caller's callback, and then sends the matching analytics
 * event.
 */
package com.galvinor.ecommerce.views.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.core.analytics.events.ErrorEvent
import com.galvinor.ecommerce.databinding.ErrorWidgetBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.AnalyticsTracker
import com.galvinor.ecommerce.common.widget.BindingView

class ErrorWidget : BindingView<ErrorWidgetBinding>, KoinComponent {

    /**
     * Koin resolves this lazily, so the tracker is first fetched on the first retry click.
     */
    private val analytics: AnalyticsTracker by inject()
    override val bindingInflater: (LayoutInflater, ViewGroup, Boolean) -> ErrorWidgetBinding =
        ErrorWidgetBinding::inflate

    /**
     * Only the show methods change this, so it reads UNKNOWN even before any content has been set.
     */
    var errorType: ErrorType = ErrorType.UNKNOWN
        private set

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0, 0) {
        inflateBinding()

        context.theme.obtainStyledAttributes(attrs, R.styleable.ErrorWidget, 0, 0).apply {
            try {
                // Error type attribute: 1 = no network, 2 = unknown
                when (getInt(0, -1)) {
                    // Any other value, including the -1 default when the attribute is absent,
                    // leaves errorType as UNKNOWN with no image or text set.
                    1 -> showNoNetworkState()
                    2 -> showUnknownState()
                }
            } finally {
                // Recycling in finally releases the TypedArray even if a show method throws.
                recycle()
            }
        }
    }

    fun showNoNetworkState() {
        errorType = ErrorType.NO_NETWORK
        viewBinding.errorImageView.setImageDrawable(
            ContextCompat.getDrawable(context, R.drawable.no_network_error_logo)
        )
        viewBinding.errorTypeTextView.text =
            context.getString(R.string.error_generic_network_title)
        viewBinding.errorDescriptionTextView.text =
            context.getString(R.string.error_please_check_your_network)
    }

    fun showUnknownState() {
        errorType = ErrorType.UNKNOWN
        viewBinding.errorImageView.setImageDrawable(
            ContextCompat.getDrawable(context, R.drawable.unknown_error_logo)
        )
        viewBinding.errorTypeTextView.text = context.getString(R.string.error_generic_title)
        viewBinding.errorDescriptionTextView.text = context.getString(R.string.error_ws)
    }

    fun setRetryButtonListener(onClick: () -> Unit) {
        viewBinding.retryButton.setOnClickListener {
            onClick()
            analytics.trackEvent(
                event = when (errorType) {
                    ErrorType.NO_NETWORK -> ErrorEvent.NO_NETWORK_VIEW_RETRY_CLICKED
                    ErrorType.UNKNOWN -> ErrorEvent.UNKNOWN_ERROR_VIEW_RETRY_CLICKED
                }
            )
        }
    }
}
