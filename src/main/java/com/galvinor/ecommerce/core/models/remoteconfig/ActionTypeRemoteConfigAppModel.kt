package com.galvinor.ecommerce.core.models.remoteconfig

import unnamed.JsonName

enum class ActionTypeRemoteConfigAppModel {
    @JsonName("url") URL,
    @JsonName("store") STORE
}
