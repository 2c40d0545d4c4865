package com.galvinor.ecommerce.utils

import android.util.Patterns
import java.io.File

object InputValidators {
    @JvmStatic
    fun isNullOrEmpty(collection: Collection<*>?) = collection == null || collection.isEmpty()

    /** The path of a file in a directory, or null without a file name. */
    @JvmStatic
    fun joinPath(fileName: String?, directory: String) = fileName?.let { File(directory, it).path }

    /** Letters, with spaces, hyphens or apostrophes between them. */
    @JvmStatic
    fun isValidName(name: String?) = name != null && Regex("^\\p{L}+([ '-]\\p{L}+)*$").matches(name.trim())

    @JvmStatic
    fun isValidEmail(email: String?) = email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()
}
