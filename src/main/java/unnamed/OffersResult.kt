package unnamed

import com.galvinor.ecommerce.models.app.offer.AppOffer

/** The offers an offer search found, all of them in [count]. */
data class OffersResult(val count: Int, val offers: List<AppOffer>)
