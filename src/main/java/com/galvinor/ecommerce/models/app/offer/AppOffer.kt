package com.galvinor.ecommerce.models.app.offer

/** An offer of the catalogue: the vehicle shown first, its colours, promotion tags and financing terms. */
data class AppOffer(
    val id: String,
    val selectedVehicle: AppVehicle,
    val colors: List<Color>,
    val tags: List<Tag>,
    val financing: Financing?
) {
    /** Whether the signed-in customer keeps this offer as a favourite. */
    var isFavorite = false

    data class Color(val name: String, val simpleName: String?)

    data class Tag(val backgroundColor: String, val text: String)

    /** Monthly financing: annual rate in percent, duration in months, deposit in euros. */
    data class Financing(val rate: Double, val duration: Int, val deposit: Double)
}
