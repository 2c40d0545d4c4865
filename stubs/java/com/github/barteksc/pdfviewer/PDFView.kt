/*
 * Stand-in for barteksc android-pdf-viewer's PDFView (a renderer, not served): a plain view that takes the file
 * and checks it is a PDF, calling the error listener when it cannot be read. It draws nothing.
 */
package com.github.barteksc.pdfviewer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.github.barteksc.pdfviewer.listener.OnErrorListener
import java.io.File
import java.io.IOException

class PDFView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var file: File? = null
        private set

    fun fromFile(file: File) = Configurator(file)

    inner class Configurator(private val file: File) {
        private var errorListener: OnErrorListener? = null

        fun enableSwipe(enable: Boolean) = this
        fun swipeHorizontal(horizontal: Boolean) = this
        fun enableDoubletap(enable: Boolean) = this
        fun defaultPage(page: Int) = this
        fun enableAnnotationRendering(enable: Boolean) = this
        fun password(password: String?) = this
        fun enableAntialiasing(enable: Boolean) = this
        fun spacing(spacing: Int) = this
        fun onError(listener: OnErrorListener) = apply { errorListener = listener }

        fun load() {
            try {
                val header = file.inputStream().use { String(it.readNBytes(4)) }
                if (header != "%PDF") throw IOException("not a PDF: $file")
                this@PDFView.file = file
            } catch (e: IOException) {
                errorListener?.onError(e)
            }
        }
    }
}
