/*
 * Currency of a price value; euro is its only constant.
 */
package com.galvinor.ecommerce.models.app.common

enum class AppPriceUnit { EUR }
