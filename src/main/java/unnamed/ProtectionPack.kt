package unnamed

import androidx.annotation.StringRes
import com.galvinor.ecommerce.models.app.common.AppProtection

/** A protection pack the customer can add to the vehicle, with its advantages. */
class ProtectionPack(@StringRes val titleRes: Int, val protection: AppProtection, val advantages: List<Feature>) {
    /** An advantage and, if any, more about it. */
    class Feature(@StringRes val titleRes: Int, @StringRes val moreInfoRes: Int?)
}
