package com.galvinor.ecommerce.utils

import android.util.Patterns

object InputValidators {
    @JvmStatic
    fun isNullOrEmpty(collection: Collection<*>?) = collection == null || collection.isEmpty()

    /** Letters, with spaces, hyphens or apostrophes between them. */
    @JvmStatic
    fun isValidName(name: String?) = name != null && Regex("^\\p{L}+([ '-]\\p{L}+)*$").matches(name.trim())

    @JvmStatic
    fun isValidEmail(email: String?) = email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()
}
