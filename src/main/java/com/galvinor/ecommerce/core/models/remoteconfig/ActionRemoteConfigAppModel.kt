/*
 * Describes a remote-config action as a type plus a value, defaulting to URL with an empty value.
 */
package com.galvinor.ecommerce.core.models.remoteconfig

data class ActionRemoteConfigAppModel(
    val type: ActionTypeRemoteConfigAppModel = ActionTypeRemoteConfigAppModel.URL,
    val value: String = ""
)
