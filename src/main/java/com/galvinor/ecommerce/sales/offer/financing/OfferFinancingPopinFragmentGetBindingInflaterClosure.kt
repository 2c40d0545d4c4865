/*
 * Turns the offer financing popin layout into a fully populated
 * OfferFinancingPopinFragmentBinding, or fails with an exception that names the first view it
 * could not find. A single object implements the three-argument function type, so it can be passed
 * anywhere such a function is expected and called directly with an inflater, an optional parent
 * and an attach flag. Control runs in a fixed order: inflate, optionally attach, then a chain of
 * lookups nested one inside the next. Execution reaches the constructor call only when every
 * lookup succeeds, and any miss drops straight to the throw at the bottom. The mutable id variable
 * is the only state shared between those steps.
 */
package com.galvinor.ecommerce.sales.offer.financing

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.common.widget.FontTextView
import com.galvinor.ecommerce.databinding.OfferFinancingPopinFragmentBinding
import androidx.viewbinding.ViewBindings as ViewBindingUtils

// Reference to OfferFinancingPopinFragmentBinding.inflate, used as the fragment's binding inflater
internal object OfferFinancingPopinFragmentGetBindingInflaterClosure :
    (LayoutInflater, ViewGroup?, Boolean) -> OfferFinancingPopinFragmentBinding {
    /**
     * Each call inflates a new tree and returns a new, independent binding, because the object
     * holds no fields and caches nothing between calls. A non-null result needs every id checked
     * below to be present, each with a view of the cast type. Otherwise the call ends in an
     * exception instead of returning null. Calling it twice with the same parent and addToParent
     * true adds two separate roots to that parent.
     */
    override fun invoke(viewInflater: LayoutInflater, parentView: ViewGroup?, addToParent: Boolean): OfferFinancingPopinFragmentBinding {
        // attachToRoot is fixed at false so that the returned root is the layout's own top view
        // and not the parent. The later cast to FrameLayout and the child lookups depend on that.
        // Passing parentView still lets the inflater build the root's layout parameters for that
        // parent, even though the view is not attached here.
        val root = viewInflater.inflate(R.layout.offer_financing_popin_fragment, parentView, false)
        // Attachment is done by hand after inflation so that root stays the layout's top view
        // whichever flag is passed. It happens before any lookup, so if a required view turns out
        // to be missing, root has already been added to the parent when the exception is thrown.
        if (addToParent) {
            // The !! assertion is the only guard here. addToParent true with a null parentView
            // throws a NullPointerException at this point, before any view lookup runs. Unlike the
            // failure at the bottom, its message carries no resource name.
            parentView!!.addView(root)
        }
        // Tracks the view being looked up, reported when it is missing
        var id = R.id.amount
        // Every step follows the same pattern: set id, look the view up under root with a nullable
        // cast, and nest deeper only when the result is non-null. The cast to FontTextView? turns
        // an absent view into null. A view that exists under this id but has another class makes
        // the cast throw ClassCastException at once, so the missing-view message is never built.
        // findChildViewById searches the views under root and does not match root itself.
        val amount = ViewBindingUtils.findChildViewById(root, R.id.amount) as FontTextView?
        if (amount != null) {
            // Worked case: the layout has amount but lacks amountLayout. At this point id becomes
            // R.id.amountLayout and the lookup returns null. Every enclosing if is then skipped,
            // and execution reaches the fall-through with id still R.id.amountLayout, so the
            // message names amountLayout and not amount.
            id = R.id.amountLayout
            // The LinearLayout? cast here, and on every other Layout-suffixed lookup, requires
            // each of these row containers to be a LinearLayout or a subclass of it. A row wrapped
            // in any other container class makes its lookup line throw ClassCastException instead
            // of reaching the missing-view path.
            val amountLayout = ViewBindingUtils.findChildViewById(root, R.id.amountLayout) as LinearLayout?
            if (amountLayout != null) {
                id = R.id.annual
                val annual = ViewBindingUtils.findChildViewById(root, R.id.annual) as FontTextView?
                if (annual != null) {
                    id = R.id.annualLayout
                    val annualLayout = ViewBindingUtils.findChildViewById(root, R.id.annualLayout) as LinearLayout?
                    if (annualLayout != null) {
                        id = R.id.closeImageView
                        // The view under closeImageView must be a TextView or a subclass of it to
                        // pass this cast. A view of any other class under this id throws here,
                        // before deposit or any later view is checked.
                        val closeImageView = ViewBindingUtils.findChildViewById(root, R.id.closeImageView) as TextView?
                        if (closeImageView != null) {
                            id = R.id.deposit
                            val deposit = ViewBindingUtils.findChildViewById(root, R.id.deposit) as FontTextView?
                            if (deposit != null) {
                                id = R.id.depositLayout
                                val depositLayout = ViewBindingUtils.findChildViewById(root, R.id.depositLayout) as LinearLayout?
                                if (depositLayout != null) {
                                    id = R.id.duration
                                    val duration = ViewBindingUtils.findChildViewById(root, R.id.duration) as FontTextView?
                                    if (duration != null) {
                                        // The order of these checks decides which name is reported
                                        // when several views are missing at once. Only the first
                                        // missing view in this sequence is named. For example, a
                                        // layout missing both duration and finalBuyoutLOA reports
                                        // duration, and the second gap shows up only once the
                                        // first is filled. Reordering the lookups changes the
                                        // reported name but not whether the call succeeds.
                                        id = R.id.finalBuyoutLOA
                                        val finalBuyoutLOA = ViewBindingUtils.findChildViewById(root, R.id.finalBuyoutLOA) as FontTextView?
                                        if (finalBuyoutLOA != null) {
                                            id = R.id.finalBuyoutLOALayout
                                            val finalBuyoutLOALayout = ViewBindingUtils.findChildViewById(root, R.id.finalBuyoutLOALayout) as LinearLayout?
                                            if (finalBuyoutLOALayout != null) {
                                                id = R.id.firstMonthInsuranceLOA
                                                val firstMonthInsuranceLOA = ViewBindingUtils.findChildViewById(root, R.id.firstMonthInsuranceLOA) as FontTextView?
                                                if (firstMonthInsuranceLOA != null) {
                                                    id = R.id.firstMonthInsuranceLOALayout
                                                    val firstMonthInsuranceLOALayout = ViewBindingUtils.findChildViewById(root, R.id.firstMonthInsuranceLOALayout) as LinearLayout?
                                                    if (firstMonthInsuranceLOALayout != null) {
                                                        id = R.id.firstMonthLOA
                                                        val firstMonthLOA = ViewBindingUtils.findChildViewById(root, R.id.firstMonthLOA) as FontTextView?
                                                        if (firstMonthLOA != null) {
                                                            id = R.id.firstMonthLOALayout
                                                            val firstMonthLOALayout = ViewBindingUtils.findChildViewById(root, R.id.firstMonthLOALayout) as LinearLayout?
                                                            if (firstMonthLOALayout != null) {
                                                                id = R.id.headerLayout
                                                                // headerLayout is only tested for presence here and
                                                                // is not kept in a local; the constructor call
                                                                // fetches it again with root.findViewById. Without
                                                                // this check, a missing header view would make that
                                                                // later call return null and hand it to the
                                                                // constructor, instead of producing the named
                                                                // exception. A successful check means findViewById
                                                                // from root will find a view with this id.
                                                                if (ViewBindingUtils.findChildViewById(root, R.id.headerLayout) as LinearLayout? != null) {
                                                                    id = R.id.headerSubitleTextView
                                                                    // headerSubitleTextView is handled the same way as
                                                                    // headerLayout: it is checked against FontTextView
                                                                    // here and fetched again by id for the constructor
                                                                    // argument.
                                                                    if (ViewBindingUtils.findChildViewById(root, R.id.headerSubitleTextView) as FontTextView? != null) {
                                                                        id = R.id.headerTitleTextView
                                                                        val headerTitleTextView = ViewBindingUtils.findChildViewById(root, R.id.headerTitleTextView) as FontTextView?
                                                                        if (headerTitleTextView != null) {
                                                                            id = R.id.interest
                                                                            val interest = ViewBindingUtils.findChildViewById(root, R.id.interest) as FontTextView?
                                                                            if (interest != null) {
                                                                                id = R.id.interestLayout
                                                                                val interestLayout = ViewBindingUtils.findChildViewById(root, R.id.interestLayout) as LinearLayout?
                                                                                if (interestLayout != null) {
                                                                                    id = R.id.loaConditions
                                                                                    val loaConditions = ViewBindingUtils.findChildViewById(root, R.id.loaConditions) as FontTextView?
                                                                                    if (loaConditions != null) {
                                                                                        id = R.id.loaConditions2
                                                                                        // loaConditions2, loaConditions3 and loaConditions4
                                                                                        // are separate required views, and having
                                                                                        // loaConditions alone is not enough. They are
                                                                                        // checked in numeric order, so a layout that has
                                                                                        // only the first two reports loaConditions3.
                                                                                        val loaConditions2 = ViewBindingUtils.findChildViewById(root, R.id.loaConditions2) as FontTextView?
                                                                                        if (loaConditions2 != null) {
                                                                                            id = R.id.loaConditions3
                                                                                            val loaConditions3 = ViewBindingUtils.findChildViewById(root, R.id.loaConditions3) as FontTextView?
                                                                                            if (loaConditions3 != null) {
                                                                                                id = R.id.loaConditions4
                                                                                                val loaConditions4 = ViewBindingUtils.findChildViewById(root, R.id.loaConditions4) as FontTextView?
                                                                                                if (loaConditions4 != null) {
                                                                                                    id = R.id.loanConditions
                                                                                                    val loanConditions = ViewBindingUtils.findChildViewById(root, R.id.loanConditions) as FontTextView?
                                                                                                    if (loanConditions != null) {
                                                                                                        id = R.id.monthly
                                                                                                        val monthly = ViewBindingUtils.findChildViewById(root, R.id.monthly) as FontTextView?
                                                                                                        if (monthly != null) {
                                                                                                            // monthlyInsuranceLOA and its layout are the last
                                                                                                            // views checked before root is cast. If the layout's
                                                                                                            // top view is not a FrameLayout, no view after them
                                                                                                            // is ever checked, because the cast failure stops
                                                                                                            // the call first.
                                                                                                            id = R.id.monthlyInsuranceLOA
                                                                                                            val monthlyInsuranceLOA = ViewBindingUtils.findChildViewById(root, R.id.monthlyInsuranceLOA) as FontTextView?
                                                                                                            if (monthlyInsuranceLOA != null) {
                                                                                                                id = R.id.monthlyInsuranceLOALayout
                                                                                                                val monthlyInsuranceLOALayout = ViewBindingUtils.findChildViewById(root, R.id.monthlyInsuranceLOALayout) as LinearLayout?
                                                                                                                if (monthlyInsuranceLOALayout != null) {
                                                                                                                    // The root cast sits partway down the chain. A
                                                                                                                    // layout whose top view is not a FrameLayout
                                                                                                                    // therefore runs all the lookups above and then
                                                                                                                    // throws ClassCastException here, never the
                                                                                                                    // missing-view message. rootLayout goes into two
                                                                                                                    // argument positions of the constructor: the first,
                                                                                                                    // and the one just before popinLinearLayout.
                                                                                                                    val rootLayout = root as FrameLayout
                                                                                                                    id = R.id.popinLinearLayout
                                                                                                                    // Lookups from here on still search from root, not
                                                                                                                    // rootLayout. Both names refer to the same object,
                                                                                                                    // so the results are the same either way.
                                                                                                                    val popinLinearLayout = ViewBindingUtils.findChildViewById(root, R.id.popinLinearLayout) as LinearLayout?
                                                                                                                    if (popinLinearLayout != null) {
                                                                                                                        id = R.id.popinLinearLayoutSpace
                                                                                                                        val popinLinearLayoutSpace = ViewBindingUtils.findChildViewById(root, R.id.popinLinearLayoutSpace) as LinearLayout?
                                                                                                                        if (popinLinearLayoutSpace != null) {
                                                                                                                            // services and servicesLayout follow the
                                                                                                                            // value-then-container pairing used by most rows in
                                                                                                                            // this chain. The value view is checked before its
                                                                                                                            // container, so if both are missing the reported
                                                                                                                            // name is services, not servicesLayout.
                                                                                                                            id = R.id.services
                                                                                                                            val services = ViewBindingUtils.findChildViewById(root, R.id.services) as FontTextView?
                                                                                                                            if (services != null) {
                                                                                                                                id = R.id.servicesLayout
                                                                                                                                val servicesLayout = ViewBindingUtils.findChildViewById(root, R.id.servicesLayout) as LinearLayout?
                                                                                                                                if (servicesLayout != null) {
                                                                                                                                    id = R.id.taeg
                                                                                                                                    val taeg = ViewBindingUtils.findChildViewById(root, R.id.taeg) as FontTextView?
                                                                                                                                    if (taeg != null) {
                                                                                                                                        id = R.id.taegLayout
                                                                                                                                        val taegLayout = ViewBindingUtils.findChildViewById(root, R.id.taegLayout) as LinearLayout?
                                                                                                                                        if (taegLayout != null) {
                                                                                                                                            // totalAmount, totalAmountLayout and totalAmountText
                                                                                                                                            // form a group of three instead of a pair.
                                                                                                                                            // totalAmount and totalAmountText are kept as
                                                                                                                                            // locals, while totalAmountLayout is fetched again
                                                                                                                                            // by id for the constructor.
                                                                                                                                            id = R.id.totalAmount
                                                                                                                                            val totalAmount = ViewBindingUtils.findChildViewById(root, R.id.totalAmount) as FontTextView?
                                                                                                                                            if (totalAmount != null) {
                                                                                                                                                id = R.id.totalAmountLayout
                                                                                                                                                // totalAmountLayout is the third view that is only
                                                                                                                                                // checked for presence and then passed through
                                                                                                                                                // root.findViewById. As with the two header views,
                                                                                                                                                // this check is what guarantees that the later call
                                                                                                                                                // finds a view.
                                                                                                                                                if (ViewBindingUtils.findChildViewById(root, R.id.totalAmountLayout) as LinearLayout? != null) {
                                                                                                                                                    id = R.id.totalAmountText
                                                                                                                                                    val totalAmountText = ViewBindingUtils.findChildViewById(root, R.id.totalAmountText) as FontTextView?
                                                                                                                                                    if (totalAmountText != null) {
                                                                                                                                                        id = R.id.totalAmountWithInsurance
                                                                                                                                                        val totalAmountWithInsurance = ViewBindingUtils.findChildViewById(root, R.id.totalAmountWithInsurance) as FontTextView?
                                                                                                                                                        if (totalAmountWithInsurance != null) {
                                                                                                                                                            id = R.id.totalAmountWithInsuranceLayout
                                                                                                                                                            val totalAmountWithInsuranceLayout = ViewBindingUtils.findChildViewById(root, R.id.totalAmountWithInsuranceLayout) as LinearLayout?
                                                                                                                                                            if (totalAmountWithInsuranceLayout != null) {
                                                                                                                                                                id = R.id.totalLoanCost
                                                                                                                                                                val totalLoanCost = ViewBindingUtils.findChildViewById(root, R.id.totalLoanCost) as FontTextView?
                                                                                                                                                                if (totalLoanCost != null) {
                                                                                                                                                                    // totalLoanCostLayout is the last lookup. When it
                                                                                                                                                                    // succeeds, control goes into the return and the
                                                                                                                                                                    // function exits, so the code after the nested
                                                                                                                                                                    // blocks runs only on failure. A new required view
                                                                                                                                                                    // must be checked inside this innermost block,
                                                                                                                                                                    // before the return; anywhere else, its check would
                                                                                                                                                                    // not decide whether a binding is returned.
                                                                                                                                                                    id = R.id.totalLoanCostLayout
                                                                                                                                                                    val totalLoanCostLayout = ViewBindingUtils.findChildViewById(root, R.id.totalLoanCostLayout) as LinearLayout?
                                                                                                                                                                    if (totalLoanCostLayout != null) {
                                                                                                                                                                        // This point is reached only when every lookup above
                                                                                                                                                                        // returned non-null, so every argument is a view
                                                                                                                                                                        // that exists under root. The argument order must
                                                                                                                                                                        // match the binding constructor's parameter order
                                                                                                                                                                        // exactly. Many neighbouring arguments are
                                                                                                                                                                        // FontTextView values, such as loaConditions through
                                                                                                                                                                        // loaConditions4. If the constructor declares those
                                                                                                                                                                        // parameters with the same type, a swap between them
                                                                                                                                                                        // would still compile and bind the wrong view.
                                                                                                                                                                        return OfferFinancingPopinFragmentBinding(
                                                                                                                                                                            rootLayout,
                                                                                                                                                                            amount,
                                                                                                                                                                            amountLayout,
                                                                                                                                                                            annual,
                                                                                                                                                                            annualLayout,
                                                                                                                                                                            closeImageView,
                                                                                                                                                                            deposit,
                                                                                                                                                                            depositLayout,
                                                                                                                                                                            duration,
                                                                                                                                                                            finalBuyoutLOA,
                                                                                                                                                                            finalBuyoutLOALayout,
                                                                                                                                                                            firstMonthInsuranceLOA,
                                                                                                                                                                            firstMonthInsuranceLOALayout,
                                                                                                                                                                            firstMonthLOA,
                                                                                                                                                                            firstMonthLOALayout,
                                                                                                                                                                            root.findViewById(R.id.headerLayout),
                                                                                                                                                                            root.findViewById(R.id.headerSubitleTextView),
                                                                                                                                                                            headerTitleTextView,
                                                                                                                                                                            interest,
                                                                                                                                                                            interestLayout,
                                                                                                                                                                            loaConditions,
                                                                                                                                                                            loaConditions2,
                                                                                                                                                                            loaConditions3,
                                                                                                                                                                            loaConditions4,
                                                                                                                                                                            loanConditions,
                                                                                                                                                                            monthly,
                                                                                                                                                                            monthlyInsuranceLOA,
                                                                                                                                                                            monthlyInsuranceLOALayout,
                                                                                                                                                                            rootLayout,
                                                                                                                                                                            popinLinearLayout,
                                                                                                                                                                            popinLinearLayoutSpace,
                                                                                                                                                                            services,
                                                                                                                                                                            servicesLayout,
                                                                                                                                                                            taeg,
                                                                                                                                                                            taegLayout,
                                                                                                                                                                            totalAmount,
                                                                                                                                                                            root.findViewById(R.id.totalAmountLayout),
                                                                                                                                                                            totalAmountText,
                                                                                                                                                                            totalAmountWithInsurance,
                                                                                                                                                                            totalAmountWithInsuranceLayout,
                                                                                                                                                                            totalLoanCost,
                                                                                                                                                                            totalLoanCostLayout
                                                                                                                                                                        )
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed null check leads here, with id holding the last value assigned, which is
        // the id of the lookup that failed. getResourceName returns the fully qualified name in
        // the form package:type/entry. In the case traced above, it ends in id/amountLayout, which
        // is more readable in a crash log than the raw integer.
        val resName = root.resources.getResourceName(id)
        // A missing view is reported as a NullPointerException rather than a null return, so
        // callers of invoke never receive a partial binding; any handling must catch the
        // exception. The message is the fixed prefix followed by the resource name.
        throw NullPointerException("Missing required view with ID: ".plus(resName))
    }
}
