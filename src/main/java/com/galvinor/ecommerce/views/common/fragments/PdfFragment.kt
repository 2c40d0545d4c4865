/*
 * Shows a PDF file, named in the fragment arguments, in a vertically scrolling viewer under a
 * toolbar. The toolbar title is a string resource id taken from the same arguments. The binding
 * inflater builds the binding by hand, and setupViews then sets the title and back action and
 * loads the file. Failures thrown at load time and failures reported through the viewer callback
 * both end in showErrorMessage.
 */
package com.galvinor.ecommerce.views.common.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.views.common.widgets.ToolbarWidget
import com.github.barteksc.pdfviewer.PDFView
import java.io.File
import android.view.View
import androidx.viewbinding.ViewBindings
import com.galvinor.ecommerce.core.analytics.AnalyticsScreen
import com.galvinor.ecommerce.databinding.PdfFragmentBinding

class PdfFragment : BaseFragment<PdfFragmentBinding>() {
    /**
     * The root is always inflated detached and is added to viewGroup only when attachToRoot is
     * true, which then requires a non-null parent.
     */
    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> PdfFragmentBinding = { layoutInflater, viewGroup, attachToRoot ->
            val root = layoutInflater.inflate(R.layout.pdf_fragment, viewGroup, false)
            if (attachToRoot) {
                viewGroup!!.addView(root)
            }

            val pdfView = ViewBindings.findChildViewById<View>(root, R.id.pdf_view) as PDFView?
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.pdf_view)}")

            val toolbar = ViewBindings.findChildViewById<View>(root, R.id.toolbar) as ToolbarWidget?
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.toolbar)}")

            PdfFragmentBinding(root as ConstraintLayout, pdfView, toolbar)
        }

    companion object {
        const val DEFAULT_VALUE = 0
    }
    override fun getAnalyticsScreen(): AnalyticsScreen? = null
    override fun setupViews() {
        val bundle = arguments
        // pdfTitle is null only when there are no arguments; a bundle without the key makes getInt
        // yield 0.
        val pdfTitle = bundle?.getInt("pdf_title_parameter")
        pdfTitle?.let { binding.toolbar.setTitle(getString(it)) }
        binding.toolbar.setBackButtonListener {
            requireActivity().onBackPressed()
        }
        // With no file name, nothing is loaded and no error is shown.
        val fileName = bundle?.getString("pdf_file_parameter")
        fileName?.let {
            try {
                // DEFAULT_VALUE opens page index 0 and sets spacing 0 between pages.
                binding.pdfView.fromFile(File(it))
                    .enableSwipe(true)
                    .swipeHorizontal(false)
                    .enableDoubletap(true)
                    .defaultPage(DEFAULT_VALUE)
                    .onError { showErrorMessage() }
                    .enableAnnotationRendering(false)
                    .password(null)
                    .enableAntialiasing(true)
                    .spacing(DEFAULT_VALUE)
                    .load()
            } catch (e: Exception) {
                println(e.toString())
                showErrorMessage()
            }

        }
    }
    fun showErrorMessage() {
        // When errorDisplay is null, the error is dropped.
        errorDisplay?.showError(R.string.error_ws)
    }
}
