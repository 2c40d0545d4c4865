/*
 * Three click listeners that branch on the runtime type of the object they were built with: each
 * listed type maps to one action, and a target of any other type makes the click do nothing. Which
 * listener a view gets decides the action; for example, a FooterButtonWidget runs its left-button
 * callback through ButtonClickListener and its right one through BackClickListener.
 */
package com.galvinor.ecommerce.common

import android.view.View
import androidx.navigation.fragment.findNavController
import com.galvinor.ecommerce.common.pager.PagerFragment
import com.galvinor.ecommerce.common.widget.FooterButtonWidget
import com.galvinor.ecommerce.models.app.common.AppProtection
import com.galvinor.ecommerce.sales.common.widget.OfferItemWidget
import com.galvinor.ecommerce.sales.offer.financing.OfferFinancingPopinFragment
import com.galvinor.ecommerce.sales.search.searchengine.SearchEngineActivity
import com.galvinor.ecommerce.views.account.fragments.AccountFragment
import com.galvinor.ecommerce.views.account.fragments.ForgotPasswordFragment
import com.galvinor.ecommerce.views.home.fragments.SemanticFieldFragment
import com.galvinor.ecommerce.views.offer.fragments.satisfiedrefund.SatisfiedRefundFragment
import com.galvinor.ecommerce.views.offer.fragments.servicedelivery.ProtectionsFragment

/*
 * Click listeners that a shrinker merged: each takes the screen or widget it acts on and an index, and runs the
 * action of that call site.
 */

class ButtonClickListener(private val target: Any, private val index: Int = 0) : View.OnClickListener {
    override fun onClick(view: View) {
        // Only the first matching branch runs, and a subclass of a listed type takes that type's
        // action; a footer with no clickListener ignores the click.
        when (target) {
            is FooterButtonWidget -> target.clickListener?.onLeftButtonClick()
            is ForgotPasswordFragment -> target.findNavController().popBackStack()
            is SatisfiedRefundFragment -> target.navigateBack()
            is AccountFragment -> target.logout()
        }
    }
}

class BackClickListener(private val target: Any, private val index: Int = 0) : View.OnClickListener {
    override fun onClick(view: View) {
        // ProtectionsFragment chooses no protection here but engraving under
        // ItineraryClickListener. OfferItemWidget passes the clicked view on to its favorite
        // listener, if one is set.
        when (target) {
            is FooterButtonWidget -> target.clickListener?.onRightButtonClick()
            is ProtectionsFragment -> target.choose(AppProtection.NO_PROTECTION)
            is OfferFinancingPopinFragment -> target.hidePopin()
            is OfferItemWidget -> target.favoriteClickListener?.onClick(view)
            is SearchEngineActivity -> target.onBackPressed()
        }
    }
}

class ItineraryClickListener(private val target: Any, private val index: Int = 0) : View.OnClickListener {
    override fun onClick(view: View) {
        // SemanticFieldFragment opens offers with an empty string when its search text is null.
        // The PagerFragment branch throws if the fragment is detached, through requireActivity.
        when (target) {
            is PagerFragment -> target.requireActivity().onBackPressed()
            is ForgotPasswordFragment -> target.findNavController().popBackStack()
            is ProtectionsFragment -> target.choose(AppProtection.ENGRAVING)
            is OfferFinancingPopinFragment -> target.hidePopin()
            is SemanticFieldFragment -> target.openOffers(target.getSearchText().orEmpty())
        }
    }
}
