/*
 * Displays a vehicle's mechanical condition, taken from a parcelable in the fragment arguments, in
 * three lists: finished works, upcoming works and documents. Each section whose list is empty is
 * hidden. Tapping a document downloads it through the view model into the cache directory, then
 * opens a PDF fragment titled by the document type, or shows an error if the download fails. If
 * the argument is absent, the screen shows an error and navigates back.
 */
package com.galvinor.ecommerce.views.offer.fragments.vehiclestate

import android.util.Log
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.common.utils.FragmentAnimation
import com.galvinor.ecommerce.databinding.VehicleStateMechanicalFragmentBinding
import com.galvinor.ecommerce.models.app.offer.AppVehicleCondition
import com.galvinor.ecommerce.viewmodels.offer.VehicleStateMechanicalViewModel
import com.galvinor.ecommerce.core.analytics.AnalyticsScreen
import com.galvinor.ecommerce.common.ViewUtils.hide
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import com.galvinor.ecommerce.views.common.fragments.PdfFragment
import com.galvinor.ecommerce.views.offer.adapters.DocumentsAdapter
import com.galvinor.ecommerce.views.offer.adapters.WorksAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

class VehicleStateMechanicalFragment : BaseFragment<VehicleStateMechanicalFragmentBinding>() {

    private val viewModel by viewModel<VehicleStateMechanicalViewModel>()

    /**
     * Assigned only when the argument is present, so reading it before setupViews, or after a
     * missing argument, throws.
     */
    private lateinit var vehicleCondition: AppVehicleCondition

    /**
     * Every document download writes to this one cache file name, so each download replaces the
     * previous file.
     */
    private val certificateFileName = "offer-certificate-temp.pdf"

    override fun setupViews() {
        // The key must match the one the caller used when building the arguments bundle.
        arguments?.getParcelable<AppVehicleCondition>("condition_vehicle_parameter")?.let { vehicleCondition ->
            this.vehicleCondition = vehicleCondition

            // Finished works
            vehicleCondition.works
                .filter { work -> work.isDone }
                .takeIf { works -> works.isNotEmpty() }
                ?.run {
                    // Works whose isDone is true go to this list; the block below gets the
                    // complementary set, so each work appears in exactly one list.
                    val finishedWorksAdapter = WorksAdapter(works = this)
                    viewBinding.finishedWorksRecyclerView.layoutManager = LinearLayoutManager(context)
                    viewBinding.finishedWorksRecyclerView.adapter = finishedWorksAdapter
                } ?: run {
                // The run block above returns a non-null Unit, so this fallback runs only when
                // takeIf gave null, meaning the filtered list was empty.
                hide(viewBinding.finishedWorksConstraintLayout)
            }

            // next works
            vehicleCondition.works
                .filter { work -> !work.isDone }
                .takeIf { works -> works.isNotEmpty() }
                ?.run {
                    val nextWorksAdapter = WorksAdapter(works = this)
                    viewBinding.nextWorksRecyclerView.layoutManager = LinearLayoutManager(context)
                    viewBinding.nextWorksRecyclerView.adapter = nextWorksAdapter
                } ?: run {
                hide(viewBinding.nextWorksConstraintLayout)
            }

            vehicleCondition.documents
                .takeIf { documents -> documents.isNotEmpty() }
                ?.run {
                    // This lambda runs once per tap on a document and shows the loading indicator
                    // before starting the download.
                    val documentsAdapter = DocumentsAdapter(documents = this) { document ->
                        showLoading()
                        // The coroutine is tied to the fragment's lifecycle and stays suspended
                        // while the lifecycle is below CREATED.
                        lifecycleScope.launchWhenCreated {
                            val destinationPath = "${context?.cacheDir}/$certificateFileName"

                            // The Result is either success or failure, so exactly one of the two
                            // branches below runs and hides the loading indicator.
                            val downloadResult = viewModel.downloadDocument(document.url, destinationPath = destinationPath)

                            if (downloadResult.isSuccess) {
                                hideLoading()
                                // The string resource id is chosen per document type, and the when
                                // must cover every type; for example, WORK_CERTIFICATE maps to the
                                // work certificate title.
                                val titleId = when (document.type) {
                                    AppVehicleCondition.DocumentType.QUALITY_CERTIFICATE -> {
                                        R.string.pdf_fragment_quality_certificate_type
                                    }
                                    AppVehicleCondition.DocumentType.WORK_CERTIFICATE -> {
                                        R.string.pdf_fragment_work_certificate_type
                                    }
                                }

                                // The bundle carries the cached file path and the raw resource id,
                                // not the resolved title text.
                                val offerQuotePdfBundle = bundleOf(
                                    "pdf_file_parameter" to destinationPath,
                                    "pdf_title_parameter" to titleId
                                )

                                val offerCertificateFragment = PdfFragment().apply {
                                    arguments = offerQuotePdfBundle
                                }

                                // The PDF viewer is added over the activity container with an
                                // enter-from-right animation under the given tag.
                                addFragment(
                                    containerId = R.id.mContainerActivity,
                                    fragment = offerCertificateFragment,
                                    animation = FragmentAnimation.ENTER_FROM_RIGHT,
                                    tag = "PDF_QUOTE"
                                )

                            }

                            downloadResult.exceptionOrNull()?.let {
                                Log.e(null, it.toString())
                                hideLoading()
                                errorDisplay?.showError(R.string.error_ws)
                            }
                        }
                    }
                    viewBinding.documentsRecyclerView.layoutManager = LinearLayoutManager(context)
                    viewBinding.documentsRecyclerView.adapter = documentsAdapter

                } ?: run {
                hide(viewBinding.documentsConstraintLayout)
            }
        } ?: run {
            // Reached only when the expected parcelable argument is absent.
            errorDisplay?.showError(R.string.error_ws)
            navigateBack()
        }
    }

    override fun getBindingInflater(): ViewBindingInflater<VehicleStateMechanicalFragmentBinding> = VehicleStateMechanicalFragmentBinding::inflate

    override fun getAnalyticsScreen(): AnalyticsScreen? = null

    companion object {
        const val DEFAULT_OPTIONS = 0
    }

}
