/*
 * Gson maps the lowercase JSON strings "url" and "store" onto these constants.
 */
package com.galvinor.ecommerce.core.models.remoteconfig

import com.google.gson.annotations.SerializedName as JsonName

enum class ActionTypeRemoteConfigAppModel {
    @JsonName("url") URL,
    @JsonName("store") STORE
}
