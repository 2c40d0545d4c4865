/*
 * Keeps the customer's favourites, quotes, search alerts and vehicle alerts on the device, and
 * fetches quotes and vehicle alerts from the web service. On the device, each kind of item is one
 * JSON array in its own SharedPreferences file. Every write in JsonListRepository reads the whole
 * list, changes it and writes it all back, so a subclass only picks the element type and, where
 * needed, how items are matched. The network classes send the session token stored in
 * CustomerPreferences. The extension functions turn web-service models into app models and throw
 * NullPointerException when a required field is null.
 */
package unnamed

import android.content.Context
import com.galvinor.ecommerce.core.ws.services.OfferService
import com.galvinor.ecommerce.core.ws.services.SearchAlertService
import com.galvinor.ecommerce.core.ws.webServiceCall
import com.galvinor.ecommerce.models.app.favorite.AppFavorite
import com.galvinor.ecommerce.models.app.quote.AppQuote
import com.galvinor.ecommerce.models.app.searchalert.AppSearchAlert
import com.galvinor.ecommerce.models.app.vehiclealert.AppVehicleAlert
import com.galvinor.ecommerce.models.ws.favorite.WSFavorite
import com.galvinor.ecommerce.models.ws.searchalert.WSCreateSearchAlert
import com.galvinor.ecommerce.models.ws.vehiclealert.WSVehicleAlert
import com.google.gson.Gson
import java.util.Calendar

/** A list of the customer's items kept on the device as JSON, like the appointments. */
open class JsonListRepository<T>(context: Context, private val gson: Gson, private val type: Class<Array<T>>) {
    /**
     * The file is named after the runtime subclass's canonical name, so each subclass has its own
     * file and, for example, favourites and quotes never share entries.
     */
    private val preferences = context.getSharedPreferences(javaClass.canonicalName, Context.MODE_PRIVATE)

    /**
     * When nothing has been saved yet, getString returns null and the result is an empty list.
     */
    fun getAll(): List<T> = preferences.getString(ITEMS_KEY, null)?.let { gson.fromJson(it, type).toList() }.orEmpty()

    /**
     * Appends even when an equal item is already stored, so duplicates are kept.
     */
    fun insert(item: T) = save(getAll() + item)

    /**
     * List minus an element removes only the first stored item equal to it, as judged by equals.
     * When nothing matches, the list is written back unchanged.
     */
    fun delete(item: T) = save(getAll() - item)

    /**
     * apply updates the in-memory preferences at once and writes to disk later, so the next getAll
     * already sees the new list.
     */
    protected fun save(items: List<T>) = preferences.edit().putString(ITEMS_KEY, gson.toJson(items)).apply()

    companion object {
        private const val ITEMS_KEY = "items"
    }
}

class FavoriteDataRepository(context: Context, gson: Gson) : JsonListRepository<AppFavorite>(context, gson, Array<AppFavorite>::class.java) {
    fun getFavorites() = getAll()

    fun saveFavorite(favorite: AppFavorite) = insert(favorite)

    fun deleteFavorite(favorite: AppFavorite) = delete(favorite)
}

class OrderDataRepository(context: Context, gson: Gson) : JsonListRepository<AppQuote>(context, gson, Array<AppQuote>::class.java) {
    fun getQuotes() = getAll()

    fun saveQuote(quote: AppQuote) = insert(quote)

    fun deleteQuote(quote: AppQuote) = delete(quote)
}

class SearchAlertDataRepository(context: Context, gson: Gson) :
    JsonListRepository<AppSearchAlert>(context, gson, Array<AppSearchAlert>::class.java) {
    /**
     * Matches by id rather than by equals, so an edited alert takes the place of its stored copy.
     * An alert whose id is not stored is not added.
     */
    fun update(alert: AppSearchAlert) = save(getAll().map { if (it.id == alert.id) alert else it })

    /**
     * Removes every stored alert with the same id.
     */
    fun remove(alert: AppSearchAlert) = save(getAll().filterNot { it.id == alert.id })
}

class VehicleAlertDataRepository(context: Context, gson: Gson) :
    JsonListRepository<AppVehicleAlert>(context, gson, Array<AppVehicleAlert>::class.java) {
    /**
     * Takes one alert, so it overloads the protected save(List) rather than replacing it. Like
     * insert, it keeps duplicates.
     */
    fun save(alert: AppVehicleAlert) = insert(alert)

    /**
     * Returns the first stored alert for the offer, or null when there is none.
     */
    fun findVehicleAlert(offerId: String) = getAll().firstOrNull { it.offerId == offerId }
}

/** The signed-in customer's quotes on the shop's web service. */
class OrderNetworkRepository(private val service: OfferService, private val preferences: CustomerPreferences) {
    /**
     * The token is read at each call and is null when none is saved.
     */
    suspend fun getQuotes(customerId: String?) =
        webServiceCall { service.getQuotes(preferences.getString(preferences.sessionTokenKey, null), customerId) }
}

/** The signed-in customer's alerts on vehicles becoming available. */
class VehicleAlertNetworkRepository(private val service: SearchAlertService, private val preferences: CustomerPreferences) {
    /**
     * A getter, so every call sends the token saved most recently, such as one stored after a new
     * login.
     */
    private val token get() = preferences.getString(preferences.sessionTokenKey, null)

    suspend fun fetchVehicleAlerts(customerId: String?) = webServiceCall { service.getVehicleAlerts(token, customerId) }

    suspend fun deleteVehicleAlert(customerId: String?, alertId: String) = webServiceCall { service.deleteVehicleAlert(token, customerId, alertId) }
}

/**
 * Keeps, in order, the elements that do not occur in other; for example [a, b, c].difference([b])
 * is [a, c].
 */
fun <T> List<T>.difference(other: List<T>) = filterNot { it in other }

/**
 * Only the offer's first vehicle is used. A null offer, vehicle list, brand, model or price
 * throws, and so does an empty vehicle list; only the engine may be missing, and it becomes empty.
 */
fun WSFavorite.toAppFavorite() = offer!!.vehicles!!.first().let {
    AppFavorite(offer.id!!, it.brand!!, it.model!!, it.engine.orEmpty(), it.prices!!.sellerPriceVat!!)
}

/**
 * The label joins brand and model with one space.
 */
fun WSVehicleAlert.toAppVehicleAlert() = AppVehicleAlert(id!!, offerId!!, "${brand!!} ${model!!}")

/** The alert's criteria as the app's filters hold them; the search's models go with its first brand. */
fun WSCreateSearchAlert.toAppSearchAlert() = search!!.run {
    // Gives the named facet's values, or null when there are no facets or that name is absent.
    val facet = { name: String -> facets?.get(name) }
    val thisYear = Calendar.getInstance().get(Calendar.YEAR)
    // A range exists only when at least one end is set; a single null end is kept as an open
    // bound.
    fun <T> range(from: T?, to: T?) = if (from == null && to == null) null else AppSearchAlert.Range(from, to)
    // Only the first make gets the search's models. A power value keeps the number before its
    // first space, so "110 units" gives 110, and a non-numeric value throws. Ages become model
    // years: ageMax 5 gives the lowest year, thisYear - 5, and ageMin 1 gives the highest year,
    // thisYear - 1.
    AppSearchAlert(
        id!!, alertName ?: name.orEmpty(), email!!, enabled ?: true,
        AppSearchAlert.Search(
            searchText, makes?.mapIndexed { i, make -> AppSearchAlert.Brand(make, models.takeIf { i == 0 }) },
            facet(SearchFilter.EQUIPMENTS), gearboxes, colors, fuels, bodyTypes, facet(SearchFilter.AVAILABILITY),
            facet(SearchFilter.TYPE), facet(SearchFilter.DOORS), range(monthlyPaymentMin?.toDouble(), monthlyPaymentMax?.toDouble()),
            facet(SearchFilter.FISCAL_POWER)?.firstOrNull()?.substringBefore(' ')?.toInt(),
            facet(SearchFilter.POWER)?.firstOrNull()?.substringBefore(' ')?.toInt(),
            range(priceMin, priceMax), range(mileageMin, mileageMax), range(ageMax?.let { thisYear - it }, ageMin?.let { thisYear - it })
        )
    )
}
