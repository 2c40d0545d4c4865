/*
 * Shows a list of terms entries, each bound to one link from the terms that setupViews reads out
 * of the view model. Tapping an entry sends its link through openLink. HTML links go straight to
 * openUrl on the context. PDF links are downloaded by the view model into one fixed cache file,
 * then shown in a PdfFragment stacked over the activity container. Every PDF download reuses the
 * same path, so the old file is deleted before each new download starts.
 */
package com.galvinor.ecommerce.views.account.fragments

import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.common.utils.FragmentAnimation
import com.galvinor.ecommerce.databinding.GeneralTermsFragmentBinding
import com.galvinor.ecommerce.models.app.remoteconfig.AppGeneralTerms
import com.galvinor.ecommerce.viewmodels.account.GeneralTermsViewModel
import com.galvinor.ecommerce.views.common.fragments.PdfFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.galvinor.ecommerce.core.analytics.AnalyticsScreen
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater
import java.io.File
import unnamed.openUrl

class GeneralTermsFragment : BaseFragment<GeneralTermsFragmentBinding>() {

    /*==============================================*
     *                  VAL/VAR                     *
     *==============================================*/

    private val viewModel: GeneralTermsViewModel by viewModel()

    /**
     * Set at the end of setupViews from viewModel.terms. The click listeners read it only when
     * tapped, so they see this value even though they are registered before the assignment.
     */
    lateinit var generalTerms: AppGeneralTerms

    /**
     * One cache file name shared by every PDF link, so each download writes over the same path.
     */
    private val pdfFileName = "account-general-terms-temp.pdf"

    /*==============================================*
     *                  FUN                         *
     *==============================================*/

    /*
    * Views
    * */

    override fun setupViews() {
        binding.toolbar.setTitle(getString(R.string.general_terms_fragment_title))

        // Toolbar
        binding.toolbar.setBackButtonListener {
            errorDisplay?.onBackPressed()
        }

        // Content
        binding.zeroKmTermsWidget.setOnClickListener {
            openLink(generalTerms.zeroKm)
        }
        binding.voTermsWidget.setOnClickListener {
            openLink(generalTerms.vo)
        }
        binding.mandateTermsWidget.setOnClickListener {
            openLink(generalTerms.mandate)
        }
        binding.extendedWarrantyTermsWidget.setOnClickListener {
            openLink(generalTerms.extendedWarranty)
        }
        binding.valuationTermsWidget.setOnClickListener {
            openLink(generalTerms.valuation)
        }
        binding.cetelemTermsWidget.setOnClickListener {
            openLink(generalTerms.cetelem)
        }
        binding.psaTermsWidget.setOnClickListener {
            openLink(generalTerms.psa)
        }
        binding.lizautoTermsWidget.setOnClickListener {
            openLink(generalTerms.lizauto)
        }
        binding.optevenWidget.setOnClickListener {
            openLink(generalTerms.opteven)
        }

        // Read once here, so later changes to viewModel.terms do not reach this field unless it is
        // assigned again.
        generalTerms = viewModel.terms.value
    }

    /*
    * Analytics
    * */

    override fun getAnalyticsScreen(): AnalyticsScreen? = null

    /*
     * Action
     * */

    fun openLink(link: AppGeneralTerms.Link) {
        when (link.type) {
            AppGeneralTerms.Link.Type.PDF -> {
                val url = link.url
                // The same path goes to the download and to PdfFragment, so the viewer opens
                // exactly the file that was just written.
                val filePath = "${context?.cacheDir}/$pdfFileName"

                // Runs before the coroutine is launched, so the previous PDF is gone before the
                // new download writes to the path. File.delete simply returns false when there is
                // no file yet, as on the first open.
                deleteExistingPdf()

                // The block is tied to the fragment's lifecycle: it pauses while the fragment is
                // below STARTED and is cancelled when the fragment is destroyed.
                lifecycleScope.launchWhenStarted {
                    // downloadFile returns a Result, so exactly one of the onSuccess and onFailure
                    // blocks below runs.
                    val pdfDownloadResult = viewModel.downloadFile(url, filePath)
                    pdfDownloadResult.onSuccess {
                        hideLoading()
                        // The title resource id and the file path go in as arguments. The tag is
                        // fixed, so every PDF opened from here carries the same tag.
                        addFragment(
                            containerId = R.id.mContainerActivity,
                            fragment = PdfFragment().apply {
                                arguments = bundleOf(
                                    "pdf_title_parameter" to R.string.legal_information_fragment_title,
                                    "pdf_file_parameter" to filePath
                                )
                            },
                            animation = FragmentAnimation.ENTER_FROM_RIGHT,
                            tag = "PDF_QUOTE"
                        )
                    }
                    // On failure the loading state is cleared and R.string.error_ws is shown
                    // through errorDisplay. If errorDisplay is null, nothing is shown.
                    pdfDownloadResult.onFailure {
                        println(it.toString())
                        hideLoading()
                        errorDisplay?.showError(R.string.error_ws)
                    }
                }
            }
            // HTML links skip the download and the cache and go straight to the context's openUrl.
            // With no context, the safe call skips opening.
            AppGeneralTerms.Link.Type.HTML -> context?.openUrl(link.url)
        }
    }

    /*==============================================*
     *                  FUN/OVERRIDE                *
     *==============================================*/

    override fun getBindingInflater(): ViewBindingInflater<GeneralTermsFragmentBinding> = GeneralTermsFragmentBinding::inflate

    /** Removes the PDF of the terms opened before. */
    private fun deleteExistingPdf() = File("${context?.cacheDir}/$pdfFileName").delete()

    /*==============================================*
     *                  COMPANION                   *
     *==============================================*/

    companion object {
        private const val INITIAL_VALUE = 0
    }
}
