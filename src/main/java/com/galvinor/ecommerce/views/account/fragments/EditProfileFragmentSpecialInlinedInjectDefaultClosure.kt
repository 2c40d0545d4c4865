/*
 * Resolves an EditProfileViewModel from the Koin scope of the given component each time it is
 * invoked, passing along the stored qualifier and parameters; its () -> EditProfileViewModel type
 * lets it be handed to anything that expects such a factory.
 */
package com.galvinor.ecommerce.views.account.fragments

import android.content.ComponentCallbacks
import com.galvinor.ecommerce.viewmodels.account.EditProfileViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class EditProfileFragmentSpecialInlinedInjectDefaultClosure(
    val callbacks: ComponentCallbacks,
    val qualifier: Qualifier?,
    val parameters: ParametersDefinition?
) : () -> EditProfileViewModel {

    override operator fun invoke(): EditProfileViewModel {
        // Each call does a new scope lookup, and nothing is cached in this object.
        return callbacks.getKoinScope().get(
            EditProfileViewModel::class,
            qualifier,
            parameters
        )
    }
}
