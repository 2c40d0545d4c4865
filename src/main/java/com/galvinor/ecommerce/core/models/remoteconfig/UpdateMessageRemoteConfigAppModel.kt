/*
 * Groups the update prompt's settings: an enabled flag, the last valid Android build, a list of
 * blocked builds and a title.
 */
package com.galvinor.ecommerce.core.models.remoteconfig

/**
 * Unlike the home message, the default action here is STORE with an empty value.
 */
data class UpdateMessageRemoteConfigAppModel(
    val isEnabled: Boolean = false,
    val androidLastValidBuild: BuildRemoteConfigAppModel = BuildRemoteConfigAppModel(),
    val androidBlockedBuilds: List<BuildRemoteConfigAppModel> = listOf(),
    val title: String = "",
    val action: ActionRemoteConfigAppModel = ActionRemoteConfigAppModel(ActionTypeRemoteConfigAppModel.STORE)
)
