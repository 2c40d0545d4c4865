package unnamed

/** An agency where appointments are booked: its address, its place on the map and its advisor. */
data class AgencyDetails(
    val remoteId: String?,
    val name: String?,
    val address: String?,
    val postalCode: String?,
    val city: String?,
    val phone: String?,
    val photoUrl: String?,
    val location: Location?,
    val contact: Contact?
) {
    data class Location(val latitude: Double?, val longitude: Double?) {
        fun hasCoordinates() = latitude != null && longitude != null
    }

    data class Contact(val firstName: String?, val lastName: String?, val photoUrl: String?)
}
