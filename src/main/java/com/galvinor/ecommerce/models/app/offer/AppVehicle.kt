/*
 * Vehicle shown for an offer, with its prices, media and main equipment. It parcels as JSON
 * through JsonParcelable, so every nested type must be one Gson can write and read back.
 */
package com.galvinor.ecommerce.models.app.offer

import com.galvinor.ecommerce.models.app.common.JsonParcelable

data class AppVehicle(
    val id: String,
    val type: Type,
    val brand: String,
    val model: String,
    val engine: String,
    val `package`: String,
    val energy: String,
    val gearbox: String,
    val year: Int,
    val mileage: Mileage,
    val availability: AvailabilityType,
    val prices: AppVehiclePrices,
    val media: AppVehicleMedia,
    val equipments: List<Equipment>
) : JsonParcelable {
    enum class Type { NEW, SECOND_HAND, ZERO_KM }

    enum class AvailabilityType { AVAILABLE, BOOKED, ARRIVING }

    /**
     * The mileage value, wrapped in its own type.
     */
    data class Mileage(val value: Int)

    /**
     * Type here is Equipment's own enum and shadows the vehicle's Type inside this class.
     */
    data class Equipment(val type: Type) {
        enum class Type {
            NONE, GPS, SUNROOF, ALLOY_RIM, LEATHER, BLUETOOTH, ANDROID_AUTO, APPLE_CAR_PLAY, REAR_CAMERA, REAR_DETECTOR,
            SEVEN_SEATS, SPEED_REGULATOR, AIR_CONDITIONER, SUV
        }
    }

    companion object {
        @JvmField
        val CREATOR = JsonParcelable.creator<AppVehicle>()
    }
}
