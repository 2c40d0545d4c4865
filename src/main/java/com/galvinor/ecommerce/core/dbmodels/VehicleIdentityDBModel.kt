/*
 * Holds a vehicle's identifying details; every field is nullable and defaults to null, allowing
 * partial records.
 */
package com.galvinor.ecommerce.core.dbmodels

data class VehicleIdentityDBModel(
		var brand: String? = null,
		var doors : String? = null,
		var fuel : String? = null,
		var model : String? = null,
		var firstRegistryMonth : Int? = null,
		var gearbox : String? = null,
		var firstRegistryYear : Int? = null,
		var registrationPlate : String? = null
)
