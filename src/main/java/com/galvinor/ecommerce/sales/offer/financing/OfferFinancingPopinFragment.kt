/*
 * Shows a financing-details popin for the current offer. setupViews reads the offer held by
 * OfferActivity.offerDetails, picks one financing option, derives totals from its figures and
 * fills the view binding. For the SERENIS type it switches the layout from loan rows to lease rows
 * and conditions. The background and panel animate in at the end of setupViews and out in
 * hidePopin. A back-press handler is registered with errorDisplay in setupViews and unregistered
 * in onDestroyView, so these two calls must stay paired.
 */
package com.galvinor.ecommerce.sales.offer.financing

import android.view.LayoutInflater
import android.view.ViewGroup
import android.util.Log
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.core.analytics.screens.OfferScreen
import com.galvinor.ecommerce.core.models.offer.FinancingTypeAppModel
import com.galvinor.ecommerce.core.models.offer.VehicleTypeAppModel
import com.galvinor.ecommerce.common.BackClickListener
import com.galvinor.ecommerce.common.ItineraryClickListener
import com.galvinor.ecommerce.core.analytics.AnalyticsScreen
import com.galvinor.ecommerce.databinding.OfferFinancingPopinFragmentBinding
import com.galvinor.ecommerce.views.common.BackPressHandler
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater
import unnamed.CalendarClickListener
import unnamed.OfferActivity
import com.galvinor.ecommerce.sales.offer.price.ExitAnimationListener
import unnamed.formatNumber
import unnamed.hide
import unnamed.show

class OfferFinancingPopinFragment : BaseFragment<OfferFinancingPopinFragmentBinding>() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Assigned in setupViews and read in onDestroyView, so setupViews must run first whenever
     * errorDisplay is non-null, or reading this lateinit property throws
     * UninitializedPropertyAccessException.
     */
    lateinit var backPressHandler: BackPressHandler

    override fun getAnalyticsScreen(): AnalyticsScreen = OfferScreen.FUNDING_DETAILS

    override fun getBindingInflater(): ViewBindingInflater<OfferFinancingPopinFragmentBinding> = OfferFinancingPopinFragmentGetBindingInflaterClosure

    override fun onDestroyView() {
        // If errorDisplay is null, the safe call skips the argument, so backPressHandler is not
        // read; unregistering comes before super.onDestroyView to mirror the registration order.
        errorDisplay?.unregisterBackPressHandler(backPressHandler)
        super.onDestroyView()
    }

    override fun setupViews() {
        // A new handler is created on each setupViews call, so the one unregistered later is the
        // one registered here.
        backPressHandler = BackPressHandler(this)

        errorDisplay?.registerBackPressHandler(backPressHandler)
        viewBinding.headerSubitleTextView.setOnClickListener(ItineraryClickListener(this, 1))

        viewBinding.popinBackgroundLayout.setOnClickListener(CalendarClickListener(this, 1))
            // Android marks a view clickable even for a null listener, so taps on the inner panel
            // are consumed here and never reach the background layout's listener.
            viewBinding.popinLinearLayout.setOnClickListener(null)

                    // When offerDetails is null this whole block is skipped: titles and amounts
                    // keep their layout defaults and the close button gets no listener, but the
                    // entrance animations below still run.
                    OfferActivity.offerDetails?.run {
                        // A null vehicle or vehicle type counts as not second-hand, which selects
                        // the loan-go title.
                        val isSecondHand = vehicle?.vehicleType == VehicleTypeAppModel.SECOND_HAND
                        val tvTitle =
                            getString(
                                R.string.financing_popin_title,
                                if (isSecondHand) getString(R.string.financing_popin_title_type_access)
                                else getString(R.string.financing_popin_title_type_loan_go)
                            )

                        viewBinding.headerTitleTextView.text = tvTitle

                        // Option matching the selected monthly amount, else option D when it has a positive payment
                        val financingDetails = financingOptions?.run {
                            // Branches are tried in order, so when optionE and optionC both match
                            // the selected amount, optionE wins. Example: selectedAmount 250.0,
                            // optionE at 300.0, optionC at 250.0 picks optionC. If optionE is null
                            // and selectedAmount is also null, the first branch matches and yields
                            // null.
                            when {
                                selectedAmount == optionE?.monthlyPayment -> optionE
                                selectedAmount == optionC?.monthlyPayment -> optionC
                                (optionD?.monthlyPayment ?: 0.0) > 0.0 -> optionD
                                else -> null
                            }
                        }

                        if (financingDetails == null) {
                            Log.w("OfferFinancingPopinFrag", "onViewCreated : no financing details available ")
                            // Leaves only the offerDetails block, not setupViews, so the
                            // animations at its end still start.
                            return@run
                        }

                        // For SERENIS the title is replaced and the deposit, amount, loan-cost,
                        // rate and loan-condition rows are hidden in favour of the lease rows;
                        // later text assignments still fill the hidden views.
                        if (financingDetails.type == FinancingTypeAppModel.SERENIS) {
                            viewBinding.headerTitleTextView.text = getString(R.string.financing_popin_title, getString(R.string.financing_popin_title_type_loa))
                            viewBinding.depositLayout.hide()
                            viewBinding.amountLayout.hide()
                            viewBinding.firstMonthLOALayout.show()

                            viewBinding.firstMonthInsuranceLOALayout.show()

                            viewBinding.monthlyInsuranceLOALayout.show()

                            viewBinding.finalBuyoutLOALayout.show()

                            viewBinding.totalLoanCostLayout.hide()
                            viewBinding.totalAmountText.text = getString(R.string.financing_popin_loa_total)
                            viewBinding.totalAmountWithInsuranceLayout.show()

                            viewBinding.servicesLayout.hide()
                            viewBinding.interestLayout.hide()
                            viewBinding.annualLayout.hide()
                            viewBinding.taegLayout.hide()

                            viewBinding.loanConditions.hide()

                            viewBinding.loaConditions.show()
                            viewBinding.loaConditions2.show()
                            viewBinding.loaConditions3.show()
                            viewBinding.loaConditions4.show()
                        }
                        // Every missing figure defaults to 0.0, so a null duration gives monthly
                        // totals of zero and leaves only the deposit in totalAmount.
                        val durationInMonths = financingDetails.duration ?: 0.0
                        val payPerMonth = financingDetails.monthlyPayment ?: 0.0
                        val deposit = financingDetails.deposit ?: 0.0
                        val priceWithoutFee = priceDetails?.price ?: 0.0
                        val insurancePerMonth = financingDetails.monthlyInsurance ?: 0.0
                        val firstMonthAmount = financingDetails.firstMonthPayment ?: 0.0
                        val finalBuyoutAmount = financingDetails.finalBuyout ?: 0.0
                        val loaMonthlyAmount = financingDetails.loaMonthlyPayment?: 0.0
                        val firstMonthInsuranceAmount = financingDetails.firstMonthInsurance ?: 0.0
                        val interestRate = financingDetails.interestRate ?: 0.0
                        val taeg = financingDetails.taeg ?: 0.0
                        val residualValueRate = financingDetails.residualValueRate ?: 0.0
                        val residualValue = financingDetails.residualValue ?: 0.0
                        // Example: 250.0 per month over 48.0 months with a 2000.0 deposit gives
                        // 14000.0; with a price of 12000.0, globalAmount is 2000.0,
                        // loanWithoutInsurance is 12000.0, and 10.0 monthly insurance makes the
                        // insured total 14480.0.
                        var totalAmount = payPerMonth * durationInMonths + deposit
                        // Computed before the SERENIS override below, so it always follows the
                        // loan formula; the rows that show it are hidden for SERENIS.
                        val globalAmount = totalAmount - priceWithoutFee
                        val loanWithoutInsurance = totalAmount - deposit
                        var totalAmountWithInsurance = (insurancePerMonth * durationInMonths) + totalAmount
                        // LOA: the first month and the final buyout are billed apart from the other months
                        if (financingDetails.type == FinancingTypeAppModel.SERENIS){
                            // Example: 37.0 months at 300.0, a 3000.0 first month and an 8000.0
                            // buyout give 300.0 × 36.0 + 3000.0 + 8000.0 = 21800.0; the deposit is
                            // not part of either lease total.
                            totalAmount = (payPerMonth * (durationInMonths-1) + firstMonthAmount + finalBuyoutAmount)
                            totalAmountWithInsurance = (loaMonthlyAmount * (durationInMonths-1) + firstMonthInsuranceAmount + finalBuyoutAmount)
                        }
                        viewBinding.deposit.text = formatPrice(deposit)
                        // The financed amount is the price minus the deposit, for example 12000.0
                        // − 2000.0 = 10000.0.
                        viewBinding.amount.text = formatPrice(priceWithoutFee - deposit)
                        // toInt truncates a fractional duration, so 36.9 months displays as 36.
                        viewBinding.duration.text = getString(R.string.financing_popin_months, durationInMonths.toInt().toString())
                        viewBinding.firstMonthLOA.text = formatPrice(firstMonthAmount)
                        // For types other than SERENIS this shows monthly payment times duration,
                        // with the deposit left out.
                        viewBinding.totalAmount.text = when(financingDetails.type){
                            FinancingTypeAppModel.SERENIS -> {
                                formatPrice(totalAmount)
                            }
                            else -> formatPrice(loanWithoutInsurance)
                        }

                        viewBinding.totalAmountWithInsurance.text = formatPrice(totalAmountWithInsurance)
                        viewBinding.monthly.text = getString(R.string.financing_popin_by_months, formatPrice(payPerMonth))

                        viewBinding.monthlyInsuranceLOA.text = getString(R.string.financing_popin_by_months, formatPrice(loaMonthlyAmount))
                        viewBinding.firstMonthInsuranceLOA.text= formatPrice(firstMonthInsuranceAmount)
                        viewBinding.finalBuyoutLOA.text = formatPrice(finalBuyoutAmount)

                        // The services figure is a fixed zero and uses a pattern without forced
                        // decimals, unlike formatPrice.
                        viewBinding.services.text = getString(R.string.price_euro, 0.formatNumber("###,###.##"))
                        viewBinding.totalLoanCost.text = formatPrice(globalAmount)
                        // Rates are held as fractions and scaled by 100 before formatting, so
                        // 0.0349 becomes 3.49 inside the percent string.
                        viewBinding.interest.text = getString(R.string.percent, (interestRate * 100).formatNumber("###,###.00"))
                        viewBinding.taeg.text = getString(R.string.percent, (taeg * 100).formatNumber("###,###.00"))
                        viewBinding.annual.text = formatPrice(globalAmount)

                        // Conditions text is set only for BPF codes on vehicles that are not NEW;
                        // a null vehicle counts as not NEW and, not being SECOND_HAND either, gets
                        // the go wording.
                        if (financingDetails.financingCode.contains("BPF")) {
                            if (vehicle?.vehicleType != VehicleTypeAppModel.NEW) {
                                if (vehicle?.vehicleType == VehicleTypeAppModel.SECOND_HAND){
                                    viewBinding.loanConditions.text = getString(R.string.financing_popin_bpf_access_conditions, formatPrice(insurancePerMonth), formatPrice(totalAmountWithInsurance))
                                } else {
                                    viewBinding.loanConditions.text = getString(R.string.financing_popin_bpf_go_conditions, formatPrice(totalAmountWithInsurance))
                                }
                            }
                        }
                        if (financingDetails.type == FinancingTypeAppModel.SERENIS){
                            // Example: a residualValueRate of 0.45 is passed as 45.00 through the
                            // percent string, along with the formatted residual value and monthly
                            // insurance.
                            viewBinding.loaConditions2.text = getString(R.string.financing_popin_loa_description_2,
                                getString(R.string.percent, (residualValueRate * 100).formatNumber("###,###.00")),
                                formatPrice(residualValue),
                                formatPrice(insurancePerMonth))
                        }
                        // Attached only when a financing option was found, since the early return
                        // above skips this line.
                        viewBinding.closeImageView.setOnClickListener(BackClickListener(this@OfferFinancingPopinFragment, 2))
                    }


        // These entrance animations run whether or not offer details or a financing option were
        // found.
        viewBinding.popinBackgroundLayout.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in))
        viewBinding.popinLinearLayout.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.enter_from_bottom))
    }

    /**
     * Plays the reverse of the entrance animations; only the panel's exit animation carries the
     * ExitAnimationListener built with this fragment, while the background fade has no listener.
     */
    fun hidePopin() {
        viewBinding.popinBackgroundLayout.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.fade_out))
        val anim: Animation = AnimationUtils.loadAnimation(requireContext(), R.anim.exit_to_bottom)
        viewBinding.popinLinearLayout.startAnimation(anim)
        anim.setAnimationListener(ExitAnimationListener(this))
    }

    /**
     * Every amount on the popin goes through here with a two-decimal grouped pattern, for example
     * 12000.0 formatted with ###,###.00 and then placed in the price_euro string.
     */
    fun formatPrice(price: Double?): String =
        getString(R.string.price_euro, price.formatNumber("###,###.00"))
}
