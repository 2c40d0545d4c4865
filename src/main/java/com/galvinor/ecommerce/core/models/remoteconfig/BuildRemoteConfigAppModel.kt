/*
 * Pairs a build number with a blocking flag; the defaults are build 0, not blocking.
 */
package com.galvinor.ecommerce.core.models.remoteconfig

data class BuildRemoteConfigAppModel(
    val build: Int = 0,
    val isBlocking: Boolean = false
)
