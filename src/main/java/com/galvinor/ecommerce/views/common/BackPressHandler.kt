package com.galvinor.ecommerce.views.common

import android.app.Activity
import android.content.Intent
import com.galvinor.ecommerce.sales.offer.financing.OfferFinancingPopinFragment
import com.galvinor.ecommerce.sales.offer.price.OfferPriceDetailPopinFragment
import com.galvinor.ecommerce.views.account.fragments.LoginFragment
import unnamed.BackNavigable

/** Back press handlers that a shrinker merged: each takes its screen and an index; true when it handled the press. */
class BackPressHandler(private val target: Any, private val index: Int = 0) : BackNavigable {
    override fun handleBack(): Boolean = when (target) {
        // Leaving the login gives the caller its launch extras back, as the register screen does
        is LoginFragment -> target.requireActivity().run {
            setResult(Activity.RESULT_CANCELED, Intent().putExtras(intent))
            finish()
            true
        }
        is OfferFinancingPopinFragment -> true.also { target.hidePopin() }
        is OfferPriceDetailPopinFragment -> true.also { target.playExitAnimation() }
        else -> false
    }
}
