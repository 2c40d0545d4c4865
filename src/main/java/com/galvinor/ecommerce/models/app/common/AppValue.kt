package com.galvinor.ecommerce.models.app.common

/** A value and the kind or unit it is counted in. */
data class AppValue<T, U>(val value: T, val type: U)
