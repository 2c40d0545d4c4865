/*
 * Holds a home message's title, text, button label and action; every field has a default, so it
 * starts disabled, with empty text and a URL action.
 */
package com.galvinor.ecommerce.core.models.remoteconfig

data class HomeMessageRemoteConfigAppModel(
    val isEnabled: Boolean = false,
    val message: String = "",
    val title: String = "",
    val buttonText: String = "",
    val action: ActionRemoteConfigAppModel = ActionRemoteConfigAppModel()
)
