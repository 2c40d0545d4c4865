/*
 * Shows an offer's vehicle media, read from the fragment arguments, as a 360 web view, a picture
 * pager, or both with a toggle between them. setupViews chooses the mode from which of the two
 * argument keys are present. show360Mode and showPicturesMode each show one of the two views and
 * hide the other. The toggle's listener reads picturesLayout visibility to decide which of them to
 * call. The lifecycle overrides set errorDisplay's requested orientation: unspecified on attach
 * and resume, portrait on pause.
 */
package com.galvinor.ecommerce.views.offer.fragments.offerdetails

import android.view.LayoutInflater
import android.view.ViewGroup
import android.content.Context
import android.content.pm.ActivityInfo
import androidx.core.view.isVisible
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.core.analytics.screens.OfferScreen
import com.galvinor.ecommerce.models.app.offer.AppVehicleMedia
import com.galvinor.ecommerce.core.analytics.AnalyticsScreen
import com.galvinor.ecommerce.databinding.PicturesViewerFragmentBinding
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater
import unnamed.PicturesPagerAdapter
import unnamed.hide
import unnamed.show

class PicturesViewerFragment : BaseFragment<PicturesViewerFragmentBinding>() {

    override fun setupViews() {
        val url360 = arguments?.getString("url_360_parameter")
        val pictures = arguments?.getParcelableArrayList<AppVehicleMedia.Picture>("pictures_parameter")
        // With neither argument present, the fragment navigates back and sets up no views.
        if (url360 == null && pictures == null) navigateBack()
        else {
            // When both are present, the pager is built and the toggle is shown, but 360 mode is
            // displayed first.
            if (url360 != null && pictures != null) {
                // JavaScript is enabled before loadUrl so the page's scripts run from the first
                // load.
                viewBinding.pictures360WebView.settings.javaScriptEnabled = true
                viewBinding.pictures360WebView.loadUrl(url360)
                updateSwitchModeVisibility(true)
                setupPicturesPager(pictures)
                show360Mode()
            }
            else if (url360 != null && pictures == null) {
                viewBinding.pictures360WebView.settings.javaScriptEnabled = true
                viewBinding.pictures360WebView.loadUrl(url360)
                updateSwitchModeVisibility(false)
                show360Mode()
            }
            else if (url360 == null && pictures != null) {
                setupPicturesPager(pictures)
                updateSwitchModeVisibility(false)
                showPicturesMode()
            }
        }
    }

    fun setupPicturesPager(pictures: ArrayList<AppVehicleMedia.Picture>) {
        viewBinding.picturesViewPager.adapter = PicturesPagerAdapter(pictures) {
            navigateBack()
        }
        // Swiping is turned off, so pages change only through the arrow listeners below.
        viewBinding.picturesViewPager.isUserInputEnabled = false
        // With zero or one picture the arrows are hidden, since there is nowhere to move.
        if (pictures.size > 1) {
            viewBinding.previousPictureImageView.show()
            viewBinding.nextPictureImageView.show()
        } else {
            viewBinding.previousPictureImageView.hide()
            viewBinding.nextPictureImageView.hide()
        }
        viewBinding.previousPictureImageView.setOnClickListener {
            val current = viewBinding.picturesViewPager.currentItem
            val previous = (current - 1)
            // At item 0, previous is -1, so the click does nothing.
            if (previous >= 0) viewBinding.picturesViewPager.setCurrentItem(current - 1, true)
        }
        viewBinding.nextPictureImageView.setOnClickListener {
            val current = viewBinding.picturesViewPager.currentItem
            val next = current + 1
            // With 3 pictures at item 2, next is 3, which is not below 3, so the pager stays put.
            if (next < pictures.size) {
                viewBinding.picturesViewPager.setCurrentItem(next, true)
            }
        }
    }

    override fun getBindingInflater(): ViewBindingInflater<PicturesViewerFragmentBinding> {
        return PicturesViewerFragmentBinding::inflate
    }

    fun updateSwitchModeVisibility(visible: Boolean) {
        if (visible) viewBinding.switchPicturesModeViewImageView.show()
        else viewBinding.switchPicturesModeViewImageView.hide()
        // The listener is attached even when the toggle is hidden. The mode is read from
        // picturesLayout visibility, so the two show methods must keep the web view and
        // picturesLayout mutually exclusive.
        viewBinding.switchPicturesModeViewImageView.setOnClickListener {
            // If the pictures layout is visible, we want to show 360 web view
            if (viewBinding.picturesLayout.isVisible) show360Mode()
            // And vice versa
            else showPicturesMode()
        }
    }

    fun show360Mode() {
        viewBinding.pictures360WebView.show()
        viewBinding.picturesLayout.hide()
        // The toggle's icon shows the mode a click switches to: pictures while 360 is displayed,
        // and the 360 icon in showPicturesMode.
        viewBinding.switchPicturesModeViewImageView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.show_pictures_icon, 0, 0, 0)
    }

    fun showPicturesMode() {
        viewBinding.pictures360WebView.hide()
        viewBinding.picturesLayout.show()
        viewBinding.switchPicturesModeViewImageView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.show_360_icon, 0, 0, 0)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // SCREEN_ORIENTATION_UNSPECIFIED lets the system choose the orientation while this viewer
        // is attached.
        errorDisplay?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    override fun onResume() {
        super.onResume()
        // This is repeated on resume because onPause forces portrait, so returning to the fragment
        // must undo that.
        errorDisplay?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    override fun onPause() {
        // Restore portrait mode when leaving PicturesViewerFragment
        errorDisplay?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // The portrait request is made before super.onPause.
        super.onPause()
    }

    override fun getAnalyticsScreen(): AnalyticsScreen? {
        return OfferScreen.PICTURES
    }
}
