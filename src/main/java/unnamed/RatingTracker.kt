package unnamed

import android.content.Context

/** When the app may next ask for a rating: reset when a quote is left, so that the asking starts over. */
class RatingTracker(context: Context) {
    private val preferences = context.getSharedPreferences(RatingTracker::class.java.canonicalName, Context.MODE_PRIVATE)

    fun reset() = preferences.edit().putLong("rating_tracking_start", System.currentTimeMillis()).apply()
}
