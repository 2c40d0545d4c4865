/*
 * Two constants that tell HTTP apart from DATABASE; nothing here picks between them.
 */
package com.galvinor.ecommerce.viewmodels.account.models

enum class Strategy {
    HTTP,
    DATABASE
}
