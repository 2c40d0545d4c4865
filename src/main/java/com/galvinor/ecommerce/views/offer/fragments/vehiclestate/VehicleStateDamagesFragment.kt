/*
 * Shows a vehicle's damage captions and diagram, both taken from fragment arguments. newInstance
 * stores an optional diagram URL and a caption list in the arguments bundle, and setupViews reads
 * them back under the same keys. Each caption becomes a VehicleCaptionView added to the captions
 * layout; with no captions, an empty-state text shows instead. The diagram loads through the
 * injected image loader.
 */
package com.galvinor.ecommerce.views.offer.fragments.vehiclestate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.galvinor.ecommerce.common.imageloader.ImageLoaderInterface
import com.galvinor.ecommerce.models.app.offer.AppVehicleCondition
import com.galvinor.ecommerce.views.offer.widgets.VehicleCaptionView
import com.galvinor.ecommerce.core.analytics.AnalyticsScreen
import com.galvinor.ecommerce.databinding.VehicleStateDamagesFragmentBinding
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import org.koin.android.ext.android.inject
import unnamed.CaptionClickListener
import unnamed.hide as gone
import unnamed.show as visible

class VehicleStateDamagesFragment : BaseFragment<VehicleStateDamagesFragmentBinding>() {

    private val imageLoader: ImageLoaderInterface by inject()

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> VehicleStateDamagesFragmentBinding =
        VehicleStateDamagesFragmentBinding::inflate

    override fun getAnalyticsScreen(): AnalyticsScreen? = null

    override fun setupViews() {
        // Captions
        val captions = arguments?.getParcelableArrayList<AppVehicleCondition.Caption>(CAPTIONS_PARAMETER)?.takeIf(MutableList<AppVehicleCondition.Caption>::isNotEmpty)
        // takeIf turns an empty list into null, so a missing list and an empty list both reach the
        // run block below, which hides the layout and shows the empty text.
        captions?.let {
            viewBinding.captionsLayout.visible()
            viewBinding.emptyCaptionsTextView.gone()

            captions.forEach { caption ->
                context?.let {
                    VehicleCaptionView(it).apply captionView@{
                        viewBinding.apply {

                            iconTextView.text = caption.icon
                            indicatorTextView.text = caption.label

                            // Only captions with extra info get a clickable info icon.
                            if (caption.extraInfo.isNotEmpty()) {
                                extraInfoImageView.visible()

                                extraInfoImageView.setOnClickListener(
                                    CaptionClickListener(this@captionView, 2, caption)
                                )
                            } else {
                                extraInfoImageView.gone()
                            }

                            // The fragment label makes sure the caption view goes into the
                            // fragment's captions layout and not a layout reached through the
                            // inner binding receiver.
                            this@VehicleStateDamagesFragment.viewBinding.captionsLayout.addView(this@captionView)
                        }
                    }
                }
            }
        } ?: run {
            viewBinding.captionsLayout.gone()
            viewBinding.emptyCaptionsTextView.visible()
        }

        // Diagram
        val url = arguments?.getString(DIAGRAM_URL_PARAMETER)
        // A null URL leaves the diagram image untouched.
        url?.let {
            imageLoader.load(it, viewBinding.diagramImageView, scalingStyle = ImageLoaderInterface.Scaling.FIT)
        }
    }

    companion object {

        private const val DIAGRAM_URL_PARAMETER = "diagram_url_parameter"
        private const val CAPTIONS_PARAMETER = "captions_parameter"
        const val UNSET_VALUE = 0

        fun newInstance(diagramUrl: String?, captions: List<AppVehicleCondition.Caption>) =
            VehicleStateDamagesFragment().apply {
                // The list is written again as an ArrayList under the same key, replacing the
                // bundleOf entry, so getParcelableArrayList in setupViews can read it back.
                arguments = bundleOf(
                    DIAGRAM_URL_PARAMETER to diagramUrl,
                    CAPTIONS_PARAMETER to captions
                ).apply { putParcelableArrayList(CAPTIONS_PARAMETER, ArrayList(captions)) }
            }
    }
}
