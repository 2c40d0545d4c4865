package com.galvinor.ecommerce.utils

import java.io.File

object InputValidators {
    @JvmStatic
    fun isNullOrEmpty(collection: Collection<*>?) = collection == null || collection.isEmpty()

    /** The path of a file in a directory, or null without a file name. */
    @JvmStatic
    fun joinPath(fileName: String?, directory: String) = fileName?.let { File(directory, it).path }
}
