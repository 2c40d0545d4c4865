package com.galvinor.ecommerce.views.account.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import com.galvinor.ecommerce.views.common.widgets.EditTextWidget
import com.galvinor.ecommerce.views.home.activities.MainActivity
import unnamed.CustomerPreferences
import unnamed.ErrorDisplay

/* The account screens' ways back, loaders and host, under the names they call them. */

fun Fragment.getMainActivity() = activity as? MainActivity

/** Back to the main screen's first page. */
fun Fragment.navigateToRoot() = parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

fun Fragment.navigateToHome() = navigateToRoot()

fun BaseFragment<*>.goBack() = navigateBack()

fun Fragment.onBackPressed() = activity?.onBackPressed()

fun Fragment.backPressed() = onBackPressed()

fun BaseFragment<*>.showLoader() = showLoading()

fun BaseFragment<*>.hideLoader() = hideLoading()

fun BaseFragment<*>.closeLoader() = hideLoading()

/** Forgets the session's token: the shop no longer knows the device's requests. */
fun AccountFragment.clearSession() = CustomerPreferences(requireContext()).saveSessionToken(null)

val EditTextWidget.text get() = getText()

fun ErrorDisplay<*>.showErrorWithAction(message: Int, buttonString: Int, onClickListener: () -> Unit) =
    showErrorWithAction(messageRes = message, actionLabelRes = buttonString, actionListener = onClickListener)
