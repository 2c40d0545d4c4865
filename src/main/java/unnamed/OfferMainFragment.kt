/*
 * Shows one offer. On setup it titles the menu buttons, listens for the protection pack chosen on
 * another screen, and loads the offer by the id in its arguments, with a loader shown meanwhile.
 * Once loaded, bindOffer fills the header, price and fees and wires each button to a detail
 * screen: most slide in over the activity container, and two go through the navigation graph. The
 * protection field is shared state: the fragment result sets it, showProtection shows it on the
 * services button, and the price, services and quote actions read it when tapped, so they carry
 * the latest choice. A failed load shows the error and leaves the screen; a failed quote only
 * shows the error.
 */
package unnamed

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.common.imageloader.ImageLoaderInterface
import com.galvinor.ecommerce.common.utils.FragmentAnimation
import com.galvinor.ecommerce.core.ws.exceptions.NetworkException
import com.galvinor.ecommerce.core.ws.exceptions.NoNetworkException
import com.galvinor.ecommerce.databinding.OfferMainFragmentBinding
import com.galvinor.ecommerce.models.app.common.AppProtection
import com.galvinor.ecommerce.models.app.offer.AppOffer
import com.galvinor.ecommerce.models.app.offer.AppVehicle
import com.galvinor.ecommerce.sales.offer.detail.OfferMoreDetailFragment
import com.galvinor.ecommerce.sales.offer.financing.OfferFinancingPopinFragment
import com.galvinor.ecommerce.sales.offer.price.OfferPriceDetailPopinFragment
import com.galvinor.ecommerce.viewmodels.offer.OfferDetailViewModel
import com.galvinor.ecommerce.viewmodels.offer.QuoteViewModel
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater
import com.galvinor.ecommerce.views.offer.fragments.offerdetails.PicturesViewerFragment
import com.galvinor.ecommerce.views.offer.fragments.optionsequipments.OptionsEquipmentsPagerFragment
import com.galvinor.ecommerce.views.offer.fragments.pricedetails.PriceDetailsFragment
import com.galvinor.ecommerce.views.offer.fragments.quote.QuoteFragment
import com.galvinor.ecommerce.views.offer.fragments.satisfiedrefund.SatisfiedRefundFragment
import com.galvinor.ecommerce.views.offer.fragments.servicedelivery.ServiceDeliveryPagerFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.net.HttpURLConnection

/** An offer's page: its vehicle, price and financing, the way to each of its details, its protection pack and a quote. */
class OfferMainFragment : BaseFragment<OfferMainFragmentBinding>() {
    private val viewModel: OfferDetailViewModel by viewModel()
    private val quoteViewModel: QuoteViewModel by viewModel()
    private val imageLoader: ImageLoaderInterface by inject()
    /**
     * Starts as no protection and is replaced by each protection result; clicks read it at tap
     * time, not when the offer was bound.
     */
    private var protection = AppProtection.NO_PROTECTION

    override fun getBindingInflater(): ViewBindingInflater<OfferMainFragmentBinding> = OfferMainFragmentBinding::inflate

    override fun setupViews() {
        binding.toolbar.setBackButtonListener { navigateBack() }
        // Each button is paired with its title resource and titled before the offer loads, so the
        // menu reads correctly during loading.
        listOf(
            binding.moreDetailsButton to R.string.offer_more_details_title, binding.optionsButton to R.string.offer_option_equipment_title,
            binding.vehicleStateButton to R.string.diagnostic, binding.warrantyButton to R.string.warranty_maintenance_pager_fragment_title,
            binding.servicesButton to R.string.services_and_delivery,
            binding.satisfiedRefundButton to R.string.car_info_button_satisfied_refunded
        ).forEach { (button, title) -> button.setTitleResId(title) }
        // Registered on the activity's fragment manager, so a result set there under
        // PROTECTION_REQUEST_KEY reaches this screen; the view lifecycle owner removes the
        // listener with the view. The int is used as an index into AppProtection.values(), that
        // is, an ordinal.
        requireActivity().supportFragmentManager.setFragmentResultListener(PROTECTION_REQUEST_KEY, viewLifecycleOwner) { _, result ->
            protection = AppProtection.values()[result.getInt("protection_key")]
            showProtection()
        }
        // Shows the starting protection's subtitle before any result arrives.
        showProtection()
        showLoading()
        // The coroutine follows the fragment's own lifecycle and is suspended while the fragment
        // is below started.
        lifecycleScope.launchWhenStarted {
            // The offer id argument must be present; without it this line throws.
            viewModel.getOffer(requireArguments().getString("offer_id_parameter")!!).onSuccess {
                hideLoading()
                bindOffer(it)
            }.onFailure {
                hideLoading()
                showFailure(it)
                // With no offer there is nothing to show, so the screen is left after the error.
                navigateBack()
            }
        }
    }

    private fun showProtection() = binding.servicesButton.setSubTitle(
        when (protection) {
            AppProtection.NO_PROTECTION -> R.string.protections_fragment_no_protection_text
            AppProtection.ENGRAVING -> R.string.protections_fragment_engraving_text
            AppProtection.PROTECTION_PLUS -> R.string.protections_fragment_protection_plus_text
        }
    )

    private fun bindOffer(offer: AppOffer) {
        // Keeps the mapped offer on OfferActivity's class-level field rather than in this
        // fragment; each load replaces it.
        OfferActivity.offerDetails = OfferDetailsMapper.map(offer)
        val vehicle = offer.selectedVehicle
        val secondHand = vehicle.type == AppVehicle.Type.SECOND_HAND
        // The two id pairs are spread with * into several bundles below, so those screens get the
        // same two keys.
        val ids = arrayOf("offer_id_parameter" to offer.id, "vehicle_id_parameter" to vehicle.id)
        with(binding) {
            toolbar.title = getString(R.string.common_car_brand_model, vehicle.brand, vehicle.model)
            motorizationTextView.text = getString(R.string.common_car_motorization, vehicle.engine, vehicle.`package`)
            // Second-hand vehicles show mileage (formatted with the ###,### pattern) and year;
            // others show the zero-km text.
            typeTextView.text = if (secondHand) {
                getString(R.string.offer_item_km_year, vehicle.mileage.value.formatNumber("###,###"), vehicle.year)
            } else getString(R.string.offer_item_car_0km)
            // Only the first picture is loaded; with no pictures nothing is loaded.
            vehicle.media.pictures.firstOrNull()?.let { imageLoader.load(it.url, pictureImageView, R.drawable.vehicle_placeholder) }
            pictureImageView.setOnClickListener {
                open(PicturesViewerFragment(), Bundle().apply {
                    putString("url_360_parameter", vehicle.media.url360)
                    // The pictures key is left out for an empty list, so the viewer then gets only
                    // the 360 url.
                    if (vehicle.media.pictures.isNotEmpty()) putParcelableArrayList("pictures_parameter", ArrayList(vehicle.media.pictures))
                })
            }
            priceFundingWidget.bindOffer(offer)
            priceFundingWidget.setPriceOnClickListener {
                // The protection is sent as its ordinal, read when the price is tapped.
                open(PriceDetailsFragment(), bundleOf("vehicle_extra" to vehicle, "protection_extra" to protection.ordinal))
            }
            // The popins are added without the slide animation that open uses.
            priceFundingWidget.setFundingOnClickListener { addFragment(R.id.mContainerActivity, OfferFinancingPopinFragment()) }
            formalityCostTextView.text = getString(R.string.offer_formality_cost, formatPrice(vehicle.prices.formalityFees.value))
            formalityCostTextView.setOnClickListener { addFragment(R.id.mContainerActivity, OfferPriceDetailPopinFragment()) }
            moreDetailsButton.setOnClickListener {
                open(OfferMoreDetailFragment(), bundleOf(
                    *ids, "is_second_hand_parameter" to secondHand, "brand_parameter" to vehicle.brand, "model_parameter" to vehicle.model
                ))
            }
            optionsButton.setOnClickListener { open(OptionsEquipmentsPagerFragment(), bundleOf(*ids)) }
            // The vehicle-state entry appears only for second-hand vehicles.
            vehicleStateButton.isVisible = secondHand
            // These two screens are reached through the navigation graph, not the activity
            // container.
            vehicleStateButton.setOnClickListener { findNavController().navigate(R.id.vehicleStatePagerFragment, bundleOf(*ids)) }
            warrantyButton.setOnClickListener {
                findNavController().navigate(R.id.warrantyMaintenancePagerFragment, bundleOf("vehicle_parameter" to vehicle))
            }
            servicesButton.setOnClickListener {
                // Here the protection is sent as the enum itself, unlike the ordinal sent to the
                // price screen.
                open(ServiceDeliveryPagerFragment(), bundleOf(*ids, "protection_parameter" to protection))
            }
            satisfiedRefundButton.setOnClickListener { open(SatisfiedRefundFragment(), Bundle()) }
            quoteButton.setOnClickListener { askQuote(offer.id, vehicle.id) }
        }
    }

    /** Makes a quote of the vehicle with the protection pack chosen, then shows it. */
    private fun askQuote(offerId: String, vehicleId: String) {
        showLoading()
        lifecycleScope.launchWhenStarted {
            // The protection is the one chosen when the quote button is tapped.
            quoteViewModel.fetchRecreatedQuote(offerId, vehicleId, protection).onSuccess {
                hideLoading()
                // No bundle is passed, so the arguments set by newInstance stay in place.
                open(QuoteFragment.newInstance(it), null)
            }.onFailure {
                hideLoading()
                // Unlike a failed load, a failed quote leaves the page open.
                showFailure(it)
            }
        }
    }

    private fun open(fragment: Fragment, arguments: Bundle?) {
        // A null bundle keeps the fragment's existing arguments; any other bundle replaces them.
        arguments?.let { fragment.arguments = it }
        addFragment(R.id.mContainerActivity, fragment, FragmentAnimation.ENTER_FROM_RIGHT)
    }

    /**
     * A missing network is checked first. An HTTP 404 means the offer no longer exists, and any
     * other error gets the generic message. With no errorDisplay, nothing is shown.
     */
    private fun showFailure(error: Throwable) = when {
        error is NoNetworkException -> errorDisplay?.showNoNetworkError()
        error is NetworkException && error.code == HttpURLConnection.HTTP_NOT_FOUND -> errorDisplay?.showError(R.string.offer_not_exists)
        else -> errorDisplay?.showError(R.string.error_ws)
    }

    companion object {
        /**
         * The protection screen sets its result under this key; the listener reads an int under
         * protection_key from that result.
         */
        const val PROTECTION_REQUEST_KEY = "options_to_offer_engraving_request_key"
    }
}
