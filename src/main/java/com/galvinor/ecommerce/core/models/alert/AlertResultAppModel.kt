/*
 * Lists the three outcomes an alert creation can report, including a duplicate.
 */
package com.galvinor.ecommerce.core.models.alert

enum class AlertResultAppModel {
    CREATED_WITH_SUCCESS,
    ALREADY_CREATED,
    ERROR
}
