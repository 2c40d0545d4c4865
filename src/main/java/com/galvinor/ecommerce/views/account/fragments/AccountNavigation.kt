package com.galvinor.ecommerce.views.account.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.galvinor.ecommerce.views.home.activities.MainActivity
import unnamed.CustomerPreferences

/* The account screens' ways back, loaders and host, under the names they call them. */

fun Fragment.getMainActivity() = activity as? MainActivity

/** Back to the main screen's first page. */
fun Fragment.navigateToRoot() = parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

fun Fragment.onBackPressed() = activity?.onBackPressed()

/** Forgets the session's token: the shop no longer knows the device's requests. */
fun AccountFragment.clearSession() = CustomerPreferences(requireContext()).saveSessionToken(null)
