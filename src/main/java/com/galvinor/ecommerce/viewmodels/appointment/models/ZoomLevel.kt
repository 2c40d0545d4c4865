package com.galvinor.ecommerce.viewmodels.appointment.models

/** Google Maps zoom levels: a landmass, a city. */
enum class ZoomLevel(val zoom: Float) {
    LAND(5f),
    CITY(10f)
}
