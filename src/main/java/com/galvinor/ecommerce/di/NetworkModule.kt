/*
 * Builds the web-service stack as singletons: one Gson with a deserializer for offer equipment
 * categories, a default OkHttpClient, one Retrofit on the chosen base URL, and from it each
 * service interface. Every service therefore shares the same client and the same Gson.
 */
package com.galvinor.ecommerce.di

import android.content.Context
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.core.ws.deserializer.EquipmentsCategoriesDeserializer
import com.galvinor.ecommerce.core.ws.services.AppointmentService
import com.galvinor.ecommerce.core.ws.services.CustomerService
import com.galvinor.ecommerce.core.ws.services.ValuationService
import com.galvinor.ecommerce.core.ws.services.OfferService
import com.galvinor.ecommerce.core.ws.services.SearchAlertService
import com.galvinor.ecommerce.models.ws.offer.ws.WSOffer
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The shop web service's address: the `galvinor.ws.url` setting, else the app's default. */
fun webServiceUrl(context: Context): String =
    System.getProperty(WS_URL_SETTING) ?: context.getString(R.string.ws_base_url)

/**
 * Read once, when the Retrofit singleton is first built; setting it later has no effect in that
 * process.
 */
const val WS_URL_SETTING = "galvinor.ws.url"

val networkModule = module {
    single {
        GsonBuilder()
            .registerTypeAdapter(WSOffer.Equipments.Standard.Categories::class.java, EquipmentsCategoriesDeserializer())
            .create()
    }
    single { OkHttpClient.Builder().build() }
    // Retrofit throws at build time if the base URL's path does not end in '/', and the services'
    // relative paths are appended after it.
    single {
        Retrofit.Builder()
            .baseUrl(webServiceUrl(androidContext()))
            .client(get())
            .addConverterFactory(GsonConverterFactory.create(get()))
            .build()
    }
    single { get<Retrofit>().create(CustomerService::class.java) }
    single { get<Retrofit>().create(ValuationService::class.java) }
    single { get<Retrofit>().create(OfferService::class.java) }
    single { get<Retrofit>().create(AppointmentService::class.java) }
    single { get<Retrofit>().create(SearchAlertService::class.java) }
}
