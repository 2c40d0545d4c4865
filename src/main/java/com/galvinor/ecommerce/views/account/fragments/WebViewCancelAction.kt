package com.galvinor.ecommerce.views.account.fragments

import com.galvinor.ecommerce.core.analytics.events.AccountEvent

private class WebViewCancelAction(private val thisFragment: AccountFragment) : () -> Unit {
    override fun invoke() {
        thisFragment.analytics.trackEvent(event = AccountEvent.ORDERS_WEB_VIEW_CANCEL)
    }
}
