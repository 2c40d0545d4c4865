/*
 * Opens the fragment's account URL with the given context, then records the orders web view
 * continue event once that call returns.
 */
package com.galvinor.ecommerce.views.account.fragments

import android.content.Context
import com.galvinor.ecommerce.core.analytics.events.AccountEvent
import unnamed.openUrl

private class WebViewContinueAction(
    private val context: Context,
    private val accountFragment: AccountFragment
) : () -> Unit {
    override fun invoke() {
        context.openUrl(accountFragment.accountUrl)

        accountFragment.analytics.trackEvent(event = AccountEvent.ORDERS_WEB_VIEW_CONTINUE)
    }

}
