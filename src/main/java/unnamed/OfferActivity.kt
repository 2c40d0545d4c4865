package unnamed

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.databinding.OfferActivityBinding

/** An offer's page and its details, started for an offer by [newIntent]. */
class OfferActivity : ErrorDisplay<OfferActivityBinding>() {
    override val bindingInflater: (LayoutInflater) -> OfferActivityBinding
        get() = OfferActivityBinding::inflate

    override val containerId: Int
        get() = R.id.mContainerActivity

    override fun setupFragment() {
        // With no offer id there is nothing to show, so the activity closes at once.
        val offerId = intent.getStringExtra(OFFER_ID_EXTRA) ?: return finish()
        // The id reaches the graph's start screen as its "offer_id_parameter" argument.
        replaceFragment(NavHostFragment.create(R.xml.offer_navigation, bundleOf("offer_id_parameter" to offerId)), "OFFER_MAIN")
        // Back goes through the offer's graph when none of its screens lies over it
        registerBackPressHandler {
            (supportFragmentManager.findFragmentById(containerId) as? NavHostFragment)?.navController?.popBackStack() == true
        }
    }

    companion object {
        const val OFFER_ID_EXTRA = "offer_id_extra"

        /** The details of the offer shown, which its financing popin reads. */
        @JvmStatic
        var offerDetails: OfferDetails? = null

        /**
         * This is the extra that setupFragment requires; an intent without it closes the activity.
         */
        fun newIntent(context: Context, offerId: String) = Intent(context, OfferActivity::class.java).putExtra(OFFER_ID_EXTRA, offerId)
    }
}
