/*
 * Whether something is active; only these two states exist.
 */
package com.galvinor.ecommerce.core.dbmodels

enum class ActivityStatus {
    ACTIVE,
    INACTIVE
}
