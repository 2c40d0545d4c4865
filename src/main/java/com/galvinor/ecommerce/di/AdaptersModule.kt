/*
 * Koin module that registers the image-loading pieces as singletons, each constructor argument
 * resolved by type through get().
 */
package com.galvinor.ecommerce.di

import com.galvinor.ecommerce.common.imageloader.ImageLoaderInterface
import org.koin.dsl.module
import unnamed.ImageCache
import unnamed.ImageLoaderAdapter
import unnamed.ImageLoaderWrapper

val adaptersModule = module {

    single { ImageLoaderAdapter(get()) }
    single { ImageCache() }
    single { ImageLoaderWrapper(get()) }
    // Returns the already registered ImageLoaderWrapper singleton, so both lookups get one shared
    // instance.
    single<ImageLoaderInterface> { get<ImageLoaderWrapper>() }
}
