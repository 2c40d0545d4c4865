/*
 * Sends screens and events to Firebase Analytics as named events, each with a bundle of string
 * parameters.
 */
package unnamed

import androidx.core.os.bundleOf
import com.galvinor.ecommerce.core.analytics.AnalyticsEvent
import com.galvinor.ecommerce.core.analytics.AnalyticsScreen
import com.google.firebase.analytics.FirebaseAnalytics

/** Reports screens and events to analytics. */
class AnalyticsTracker(private val analytics: FirebaseAnalytics) {

    fun trackEvent(
        screen: AnalyticsScreen? = null,
        event: AnalyticsEvent? = null,
        label: String? = null,
        value: String? = null
    ) {
        // The event name is the event's enum name in lower case, or "event" when there is none. A
        // null screen, label or value is still put in the bundle as a null entry.
        analytics.logEvent(
            event?.name?.lowercase() ?: "event",
            bundleOf("screen" to screen?.name, "label" to label, "value" to value)
        )
    }

    fun trackScreen(screenData: AnalyticsScreen) {
        // A screen is logged as a "screen_view" event that carries only the screen's name.
        analytics.logEvent("screen_view", bundleOf("screen_name" to screenData.name))
    }
}
