/*
 * Records the orders web view cancel event in analytics when invoked, and does nothing else.
 */
package com.galvinor.ecommerce.views.account.fragments

import com.galvinor.ecommerce.core.analytics.events.AccountEvent

private class WebViewCancelAction(private val accountFragment: AccountFragment) : () -> Unit {
    override fun invoke() {
        accountFragment.analytics.trackEvent(event = AccountEvent.ORDERS_WEB_VIEW_CANCEL)
    }
}
