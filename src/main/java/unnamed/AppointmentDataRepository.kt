/*
 * Stores the customer's appointments as one JSON array in the app's own SharedPreferences file,
 * reading the whole list and writing it back on each change.
 */
package unnamed

import android.content.Context
import com.galvinor.ecommerce.models.app.appointment.AppAppointment
import com.google.gson.Gson

/** The customer's appointments, kept on the device as JSON. */
class AppointmentDataRepository(context: Context, private val gson: Gson) {
    /**
     * The file is named after this class, so it is separate from every other repository's file.
     */
    private val preferences =
        context.getSharedPreferences(AppointmentDataRepository::class.java.canonicalName, Context.MODE_PRIVATE)

    /**
     * Returns an empty list when nothing has been saved.
     */
    fun getAll(): List<AppAppointment> =
        preferences.getString(APPOINTMENTS_KEY, null)?.let { gson.fromJson(it, Array<AppAppointment>::class.java).toList() }.orEmpty()

    /**
     * Appends even when an equal appointment is already stored.
     */
    fun insert(appointment: AppAppointment) = save(getAll() + appointment)

    /**
     * Removes only the first stored appointment that equals the given one; when nothing matches,
     * the list is rewritten unchanged.
     */
    fun delete(appointment: AppAppointment) = save(getAll() - appointment)

    private fun save(appointments: List<AppAppointment>) =
        preferences.edit().putString(APPOINTMENTS_KEY, gson.toJson(appointments)).apply()

    companion object {
        private const val APPOINTMENTS_KEY = "appointments"
    }
}
