/*
 * Holds one remote flag for validating pictures, which is off unless the config sets it.
 */
package com.galvinor.ecommerce.core.models.remoteconfig

data class PictureValidationRemoteConfigAppModel(
    val validatePicture: Boolean = false
)
