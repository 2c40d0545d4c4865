/*
 * Lists the upload states a picture can be in.
 */
package com.galvinor.ecommerce.core.dbmodels

enum class PictureSendingStatusDBModel {
    TO_SEND,
    SENT,
    TO_DELETE;

    companion object {
        /**
         * Matches names case-sensitively and returns null for a null or unknown name instead of
         * throwing like valueOf.
         */
        fun getPictureSendingStatusFromName(name: String?): PictureSendingStatusDBModel? {
            for (value in PictureSendingStatusDBModel.values()) {
                if (value.name == name) {
                    return value
                }
            }
            return null
        }
    }
}
