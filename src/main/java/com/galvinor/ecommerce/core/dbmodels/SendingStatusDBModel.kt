/*
 * Lists the sending states and finds one by its exact name.
 */
package com.galvinor.ecommerce.core.dbmodels

enum class SendingStatusDBModel {
    NOT_COMPLETE,
    UNSENT,
    SENT,
    SENT_WITH_FILES;

    companion object {
        /**
         * Returns null for a name that matches no constant exactly, including one that differs
         * only in case, where valueOf would throw.
         */
        fun getSendingStatusByName(sendingStatusName : String) : SendingStatusDBModel? {
            values().forEach {
                if (it.name == sendingStatusName) {
                    return it
                }
            }

            return null
        }
    }
}
