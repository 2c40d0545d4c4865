/*
 * Names the four financing kinds; the constants carry no extra data.
 */
package com.galvinor.ecommerce.core.models.offer

enum class FinancingTypeAppModel {
    ACCESS, GO, ZEN, SERENIS
}
