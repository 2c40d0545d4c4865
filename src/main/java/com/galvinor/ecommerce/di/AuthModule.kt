/*
 * View models of the login, registration, forgot-password and reset-password screens. Each get()
 * is filled by type from the other started modules, since no other definition is made here.
 */
package com.galvinor.ecommerce.di

import com.galvinor.ecommerce.viewmodels.account.ForgotPasswordViewModel
import com.galvinor.ecommerce.viewmodels.account.LoginViewModel
import com.galvinor.ecommerce.viewmodels.account.RegisterViewModel
import com.galvinor.ecommerce.viewmodels.account.ResetPasswordViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val authModule = module {
    viewModel { LoginViewModel(get(), get(), get()) }
    viewModel { RegisterViewModel(get(), get(), get()) }
    viewModel { ForgotPasswordViewModel(get()) }
    viewModel { ResetPasswordViewModel(get()) }
}
