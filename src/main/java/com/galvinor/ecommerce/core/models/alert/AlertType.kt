/*
 * Tells an alert on a single vehicle apart from an alert on a search.
 */
package com.galvinor.ecommerce.core.models.alert

enum class AlertType {
    VEHICLE,
    SEARCH
}
