package com.galvinor.ecommerce.utils

object InputValidators {
    @JvmStatic
    fun isNullOrEmpty(collection: Collection<*>?) = collection == null || collection.isEmpty()
}
