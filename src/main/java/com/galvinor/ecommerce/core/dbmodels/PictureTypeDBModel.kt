/*
 * Pairs each picture type with a remote and a local file type id. Only the local id is unique:
 * several types share remote id 2.
 */
package com.galvinor.ecommerce.core.dbmodels

enum class PictureTypeDBModel constructor(
    val remoteFileTypeId: Int,
    val localFileTypeId: Int
    ) {

    OUTSIDE_FRONT(3, 3),
    OUTSIDE_LEFT(4, 4),
    OUTSIDE_BACK(6, 6),
    OUTSIDE_RIGHT(5, 5),
    INSIDE_FRONT_SEATS(2, 11),
    INSIDE_CONSOLE(7, 14),
    DAMAGES(2, 10),
    ADDITIONAL(2, 2);

    companion object {
        /**
         * Scans the constants in declaration order and returns the first match, so 10 gives
         * DAMAGES while 1 gives null.
         */
        fun getPictureTypeFromLocalFileTypeId(localFileTypeId: Int): PictureTypeDBModel? {
            for (value in PictureTypeDBModel.values()) {
                if (value.localFileTypeId == localFileTypeId) {
                    return value
                }
            }
            return null
        }
    }

}
