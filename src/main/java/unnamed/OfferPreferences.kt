package unnamed

import android.content.Context

/** The offers the user has opened, which the result cards mark as already seen. */
class OfferPreferences(context: Context) {
    private val preferences = context.getSharedPreferences(OfferPreferences::class.java.canonicalName, Context.MODE_PRIVATE)

    fun addSeenOffer(offerId: String) = preferences.edit()
        .putStringSet(ALREADY_SEEN_OFFERS_KEY, preferences.getStringSet(ALREADY_SEEN_OFFERS_KEY, emptySet()).orEmpty() + offerId)
        .apply()

    companion object {
        const val ALREADY_SEEN_OFFERS_KEY = "already_seen_offers_key"
    }
}
