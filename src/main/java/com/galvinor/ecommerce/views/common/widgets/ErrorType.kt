/*
 * Names the two error states that ErrorWidget can display and report.
 */
package com.galvinor.ecommerce.views.common.widgets

enum class ErrorType { UNKNOWN, NO_NETWORK }
