/*
 * Shows a price-detail popin that slides up from the bottom over a fading background and can be
 * dismissed by an exit animation. On start it registers a fresh BackPressHandler with
 * errorDisplay, wires the close icon and the background to the exit animation, and starts the
 * enter animations. The exit path fades the background, slides the popin down and hands the
 * fragment to an ExitAnimationListener. The handler registered in onStart is the one unregistered
 * in onDestroyView.
 */
package com.galvinor.ecommerce.sales.offer.price

import android.view.animation.AnimationUtils
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.core.analytics.AnalyticsScreen
import com.galvinor.ecommerce.core.analytics.screens.OfferScreen
import com.galvinor.ecommerce.databinding.OfferPriceDetailPopinFragmentBinding
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater
import com.galvinor.ecommerce.views.common.BackPressHandler

class OfferPriceDetailPopinFragment : BaseFragment<OfferPriceDetailPopinFragmentBinding>() {

  companion object {
    const val DEFAULT_VALUE = 0
  }

  override fun getAnalyticsScreen(): AnalyticsScreen = OfferScreen.FORMALITY_COST

  override fun getBindingInflater(): ViewBindingInflater<OfferPriceDetailPopinFragmentBinding> =
    OfferPriceDetailPopinFragmentBinding::inflate

  /**
   * Holds the very instance registered with errorDisplay, so unregistering later removes the same
   * reference.
   */
  private lateinit var backPressHandler: BackPressHandler

  override fun onDestroyView() {
    // errorDisplay may be null; then nothing was registered and nothing is removed.
    errorDisplay?.unregisterBackPressHandler(backPressHandler)

    super.onDestroyView()
  }

  override fun onStart() {
    super.onStart()
    // Each start registers a new handler: the one of the previous start goes first
    if (::backPressHandler.isInitialized) errorDisplay?.unregisterBackPressHandler(backPressHandler)
    backPressHandler = BackPressHandler(this)
    errorDisplay?.registerBackPressHandler(backPressHandler)

    // The close icon starts the exit animation rather than closing the popin at once.
    viewBinding.closeImageView.setOnClickListener {
      playExitAnimation()
    }

    // A tap on the background around the popin also dismisses it through the same animation.
    viewBinding.bodyLayout.setOnClickListener {
      playExitAnimation()
    }

    // Makes the popin clickable so its clicks do not reach the body layout
    viewBinding.popinLinearLayout.setOnClickListener(null)

    // Both enter animations run on every start, not only on first creation.
    viewBinding.bodyLayout.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in))
    viewBinding.popinLinearLayout.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.enter_from_bottom))
  }

  fun playExitAnimation() {
    viewBinding.bodyLayout.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.fade_out))
    // The listener is attached to the popin's slide-out animation, not to the background fade.
    AnimationUtils.loadAnimation(requireContext(), R.anim.exit_to_bottom).apply {
      viewBinding.popinLinearLayout.startAnimation(this)
      setAnimationListener(ExitAnimationListener(this@OfferPriceDetailPopinFragment))
    }
  }
}
