/* Stand-in for barteksc android-pdf-viewer (not served): the listener of a document that cannot be loaded. */
package com.github.barteksc.pdfviewer.listener

fun interface OnErrorListener {
    fun onError(error: Throwable)
}
