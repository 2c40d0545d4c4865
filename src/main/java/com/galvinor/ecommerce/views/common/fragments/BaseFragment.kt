package com.galvinor.ecommerce.views.common.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.common.widget.LoaderFrameWidget
import androidx.viewbinding.ViewBinding
import com.galvinor.ecommerce.common.utils.FragmentAnimation
import com.galvinor.ecommerce.core.analytics.AnalyticsScreen
import org.koin.android.ext.android.inject
import unnamed.AnalyticsTracker
import unnamed.ErrorDisplay

/** Inflates a view binding, as the generated `XxxBinding::inflate` does. */
typealias ViewBindingInflater<T> = (LayoutInflater, ViewGroup?, Boolean) -> T

/** The base of every screen fragment: its binding, its analytics screen and its host activity. */
abstract class BaseFragment<T : ViewBinding> : Fragment() {
    val analytics: AnalyticsTracker by inject()

    lateinit var viewBinding: T
        private set
    val binding: T get() = viewBinding

    var toolbar: Toolbar? = null

    /** The host activity, which shows errors and hosts fragments. */
    val errorDisplay: ErrorDisplay<*>? get() = activity as? ErrorDisplay<*>

    abstract fun getBindingInflater(): ViewBindingInflater<T>

    open fun getAnalyticsScreen(): AnalyticsScreen? = null

    open fun setupToolbar() {}

    open fun setupPagerContent() {}

    open fun setupViews() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = getBindingInflater()(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupPagerContent()
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        getAnalyticsScreen()?.let { analytics.trackScreen(it) }
    }

    /** Leaves this screen: back in its navigation graph when it is one of its destinations, else in its activity once its view is up. */
    fun navigateBack() {
        if (parentFragment !is NavHostFragment || !findNavController().popBackStack()) view?.post { activity?.onBackPressed() }
    }

    /** Shows the host activity's loader, its LoaderFrameWidget `loaderFrameWidget`, if it has one. */
    fun showLoading() {
        activity?.findViewById<LoaderFrameWidget>(R.id.loaderFrameWidget)?.showLoader()
    }

    fun hideLoading() {
        activity?.findViewById<LoaderFrameWidget>(R.id.loaderFrameWidget)?.hideLoader()
    }

    fun addFragment(containerId: Int, fragment: Fragment, animation: FragmentAnimation? = null, tag: String? = null) {
        errorDisplay?.addFragment(containerId, fragment, animation, tag)
    }

    fun replaceFragment(containerId: Int, fragment: Fragment, animation: FragmentAnimation? = null, tag: String? = null) {
        errorDisplay?.replaceFragment(containerId, fragment, animation, tag)
    }
}
