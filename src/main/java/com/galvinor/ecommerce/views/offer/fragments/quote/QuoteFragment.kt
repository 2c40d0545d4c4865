/*
 * Shows the details of one quote passed in through the fragment arguments, and lets the user open
 * its PDF or request a new quote. The quote is read once in setupViews into the lateinit quote
 * field, which bindQuoteDetails and both click handlers then read, so none of them may run before
 * that assignment. The PDF is fetched through quoteViewModel into the app cache and then shown in
 * a PdfFragment. Failures from that download go through handleLoadError, which picks the error
 * message.
 */
package com.galvinor.ecommerce.views.offer.fragments.quote

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.common.imageloader.ImageLoaderInterface
import com.galvinor.ecommerce.common.utils.FragmentAnimation
import com.galvinor.ecommerce.core.ws.exceptions.NetworkException
import com.galvinor.ecommerce.core.ws.exceptions.NoNetworkException
import com.galvinor.ecommerce.models.app.quote.AppQuote
import com.galvinor.ecommerce.viewmodels.offer.QuoteViewModel
import com.galvinor.ecommerce.views.common.fragments.PdfFragment
import java.io.File
import java.net.HttpURLConnection
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import com.galvinor.ecommerce.core.analytics.AnalyticsScreen
import com.galvinor.ecommerce.databinding.QuoteFragmentBinding
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import unnamed.RatingTracker
import unnamed.hide
import unnamed.setLabelAndValue
import unnamed.show

class QuoteFragment : BaseFragment<QuoteFragmentBinding>() {

    /**
     * Stores the quote under "quote_parameter", the same key setupViews reads, so the two keys
     * must be kept in step.
     */
    companion object Factory {
        fun newInstance(quote: AppQuote): QuoteFragment = QuoteFragment().apply {
            arguments = bundleOf(
                "quote_parameter" to quote
            )
        }
    }

    internal lateinit var quote: AppQuote
    private val ratingTracker: RatingTracker by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        QuoteFragmentSpecialInlinedInjectDefaultClosure2(this, null, null)
    )
    private val imageLoader: ImageLoaderInterface by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        QuoteFragmentSpecialInlinedInjectDefaultClosure3(this, null, null)
    )
    internal val quoteViewModel: QuoteViewModel by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        QuoteFragmentSpecialInlinedInjectDefaultClosure(this, null, null)
    )

    override fun setupViews() {
        // Without a parcelable quote nothing is bound, and quote stays uninitialised.
        arguments?.getParcelable<AppQuote>("quote_parameter")?.let { q ->
            quote = q
            viewBinding.toolbar.setTitle(
                getString(R.string.common_car_brand_model, q.vehicle.brand, quote.vehicle.model)
            )
            viewBinding.toolbar.setBackButtonListener { navigateBack() }

            bindQuoteDetails()

            viewBinding.mPDFButton.setOnClickListener {
                onPdfClicked()
            }

            viewBinding.mNewQuoteButton.setOnClickListener {
                onNewQuoteClicked()
            }
        } ?: run {
            // Posting to the main looper defers the back navigation until setupViews has returned,
            // rather than leaving the screen in the middle of setting it up.
            Handler(Looper.getMainLooper()).post { navigateBack() }
        }
    }

    /**
     * Copies the identifiers out of the quote before launching, and the loading state shown here
     * stays up until something later hides it.
     */
    private fun onNewQuoteClicked() {
        quote.let { q ->
            val offerId = q.offerId
            val vehicleId = q.vehicleId
            val protection = q.protection
            showLoading()

            // launchWhenStarted keeps the block suspended while the fragment is below STARTED, so
            // it never runs against a stopped UI.
            lifecycleScope.launchWhenStarted(
                QuoteFragmentRecreateQuoteClosure(this, offerId, vehicleId, protection)
            )
        }
    }

    private fun onPdfClicked() {
        context?.let { ctx ->
            quote.let { q ->
                val filePath = "${ctx.cacheDir}/dealer-quote-${q.number}.pdf"
                if (File(filePath).exists()) {
                    showPdf(filePath)
                } else {
                    showLoading()
                    lifecycleScope.launchWhenStarted {
                        quoteViewModel.downloadPdf(quote.pdfUrl, filePath)
                            .onSuccess {
                                // Loading is hidden before navigating, while the failure branch
                                // hides it inside handleLoadError.
                                hideLoading()
                                showPdf(filePath)
                            }.onFailure {
                                println(it.toString())
                                handleLoadError(it)
                            }
                    }
                }
            }
        }
    }

    private fun showPdf(path: String) {
        replaceFragment(
            R.id.mContainerActivity,
            PdfFragment().apply {
                arguments = bundleOf(
                    "pdf_file_parameter" to path,
                    "pdf_title_parameter" to R.string.pdf_fragment_quote_type
                )
            },
            FragmentAnimation.ENTER_FROM_RIGHT,
            "PDF_QUOTE"
        )
    }

    /**
     * Chooses one message per failure: no network, an HTTP 404 reported as the offer not existing,
     * or a generic web-service error for anything else. If errorDisplay is null, only the loading
     * state is cleared.
     */
    internal fun handleLoadError(e: Throwable) {
        hideLoading()
        if (e is NoNetworkException) {
            errorDisplay?.showNoNetworkError()
        } else {
            if (e is NetworkException && e.code == HttpURLConnection.HTTP_NOT_FOUND) {
                errorDisplay?.showError(R.string.offer_not_exists)
            } else {
                errorDisplay?.showError(R.string.error_ws)
            }
        }
    }

    internal fun bindQuoteDetails() {
        quote.let { q ->
            viewBinding.mBrandTextView.text =
                getString(R.string.common_car_brand_model, q.vehicle.brand, q.vehicle.model)
            viewBinding.mMotorizationTextView.text =
                getString(R.string.common_car_motorization, q.vehicle.engine, q.vehicle.finish)

            // In the second-hand branch the mileage view is filled but its visibility is never
            // set, so it relies on the layout's default.
            if (q.vehicle.isSecondHand) {
                viewBinding.mVOVNTextView.text = getString(R.string.offer_item_used_car)
                viewBinding.mMileageAndYearTextView.text =
                    getString(R.string.offer_item_km_year, q.vehicle.mileage, q.vehicle.year)
            } else {
                viewBinding.mVOVNTextView.text = getString(R.string.offer_item_car_0km)
                viewBinding.mMileageAndYearTextView.visibility = View.GONE
            }

            if (q.vehicle.isLoaOnly) {
                viewBinding.mLOATextView.show()
            } else {
                viewBinding.mLOATextView.hide()
            }

            //cover
            q.vehicle.thumbUrl?.let {
                // Skipped when there is no thumbnail URL; the drawable is passed as the
                // placeholder.
                imageLoader.load(it, viewBinding.mCarPicture, R.drawable.button_grey_light_background)
            }

            //Set availability
            if (q.vehicle.isReserved) {
                // A reserved vehicle with no booking date gets the red colour but keeps whatever
                // text the view already had.
                viewBinding.mAvailabilityTextView.setTextColor(resources.getColor(R.color.offer_item_red_text))
                q.vehicle.bookingDate?.let {
                    // The reservation is shown as ending three days after booking, for example a
                    // booking on 10/03/2024 displays 13/03/2024.
                    val newBookingDate = it.time + TimeUnit.DAYS.toMillis(3)
                    viewBinding.mAvailabilityTextView.text = getString(
                        R.string.offer_reserved_to,
                        SimpleDateFormat(
                            "dd/MM/yyyy",
                            Locale.getDefault()
                        ).format(Date(newBookingDate))
                    )
                }
            } else {
                viewBinding.mAvailabilityTextView.text = q.vehicle.availability.value
                viewBinding.mAvailabilityTextView.setTextColor(resources.getColor(R.color.offer_item_grey_text))
            }

            //Price
            viewBinding.mPricesWidget.setTarif(q.price)

            // The old price and the special-moment price are always hidden on this screen.
            viewBinding.mPricesWidget.displayOldPrice(false)
            viewBinding.mPricesWidget.displayPriceSpecialMoment(false)

            //Expiration date and PDF
            if (Date() > q.expirationDate) {
                // Once expired, the PDF button is hidden and the new-quote button is left as it
                // is.
                viewBinding.mQuoteExpirationDateTextView.text = getString(R.string.quote_expired)
                viewBinding.mPDFButton.hide()
            } else {
                viewBinding.mQuoteExpirationDateTextView.setLabelAndValue(
                    getString(R.string.quote_expiration_date_label),
                    getString(
                        R.string.quote_expiration_date_value,
                        SimpleDateFormat(
                            "dd/MM/yyyy",
                            Locale.getDefault()
                        ).format(q.expirationDate)
                    )
                )
                // While the quote is still valid, only the PDF action is offered.
                viewBinding.mNewQuoteButton.hide()
                viewBinding.mPDFButton.show()
            }

            // This runs after the expiry check, so the new-quote button can stay visible only when
            // the quote has expired and the vehicle is AVAILABLE.
            if (q.vehicle.availability != AppQuote.Vehicle.Availability.AVAILABLE) {
                viewBinding.mNewQuoteButton.hide()
            }

            viewBinding.mQuoteNumberTextView.setLabelAndValue(
                getString(R.string.quote_number_label),
                getString(R.string.quote_number_value, q.number)
            )
        }
    }

    override fun onDestroyView() {
        // The tracker is reset and the "quote_rating_broadcast" intent is sent before super tears
        // the view down. The broadcast is skipped if there is no context.
        ratingTracker.reset()
        context?.let {
            LocalBroadcastManager.getInstance(it)
                .sendBroadcast(Intent("quote_rating_broadcast"))
        }
        super.onDestroyView()
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> QuoteFragmentBinding {
        return QuoteFragmentBinding::inflate
    }

    /**
     * Returning null gives this screen no analytics screen.
     */
    override fun getAnalyticsScreen(): AnalyticsScreen? = null

}
