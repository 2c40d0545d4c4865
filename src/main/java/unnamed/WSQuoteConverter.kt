/*
 * Turns a web-service quote into an AppQuote: each field read with !! throws NullPointerException
 * when absent, valueOf throws on an unknown name, and optional vehicle fields fall back to empty
 * text, mileage 0 or false.
 */
package unnamed

import com.galvinor.ecommerce.models.app.common.AppProtection
import com.galvinor.ecommerce.models.app.quote.AppQuote
import com.galvinor.ecommerce.models.ws.quote.WSQuote
import java.util.Date

fun WSQuote.toAppQuote() = AppQuote(
    id!!, number!!, offerId!!, vehicleId!!, AppProtection.valueOf(protection!!), price!!, Date(expirationDate!!), pdfUrl!!,
    vehicle!!.run {
        AppQuote.Vehicle(
            brand!!, model!!, engine.orEmpty(), finish.orEmpty(), secondHand == true, mileage ?: 0, year!!, loaOnly == true, thumbUrl,
            reserved == true, bookingDate?.let(::Date), AppQuote.Vehicle.Availability.valueOf(availability!!)
        )
    }
)
