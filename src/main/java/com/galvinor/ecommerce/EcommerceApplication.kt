/*
 * Starts the Koin container when the process starts, then installs the Picasso instance that
 * container builds as Picasso's process-wide singleton.
 */
package com.galvinor.ecommerce

import android.app.Application
import com.galvinor.ecommerce.di.accountModule
import com.galvinor.ecommerce.di.adaptersModule
import com.galvinor.ecommerce.di.appModule
import com.galvinor.ecommerce.di.appointmentModule
import com.galvinor.ecommerce.di.authModule
import com.galvinor.ecommerce.di.homeModule
import com.galvinor.ecommerce.di.networkModule
import com.galvinor.ecommerce.di.offerDetailModule
import com.galvinor.ecommerce.di.offerModule
import com.galvinor.ecommerce.di.searchModule
import com.galvinor.ecommerce.di.useCasesModule
import com.galvinor.ecommerce.di.valuationModule
import com.galvinor.ecommerce.di.viewModelsModule
import com.squareup.picasso.Picasso
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import unnamed.ImageLoaderAdapter

class EcommerceApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@EcommerceApplication)
            // get() calls elsewhere resolve only from the modules listed here; a type defined in
            // none of them fails when it is first requested, not at start.
            modules(appModule, networkModule, adaptersModule, useCasesModule, viewModelsModule, valuationModule, offerModule, authModule, appointmentModule, offerDetailModule, searchModule, homeModule, accountModule)
        }
        // This must run after startKoin, because this get depends on the container it starts. It
        // must also run before anything calls Picasso.get, since Picasso refuses a singleton once
        // one exists.
        Picasso.setSingletonInstance(get<ImageLoaderAdapter>().picasso)
    }
}
