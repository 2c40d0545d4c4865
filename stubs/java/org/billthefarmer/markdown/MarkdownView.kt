/* Stand-in for billthefarmer's MarkdownView, a renderer (a WebView showing Markdown as HTML): a plain view showing the file's text. */
package org.billthefarmer.markdown

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class MarkdownView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    /** Shows the Markdown file of an asset ("file:///android_asset/...") url; the other arguments style the HTML. */
    fun loadMarkdownFile(baseUrl: String?, url: String, cssFileUrl: String?, jsFileUrl: String?) {
        // Shows the raw Markdown text and ignores baseUrl, cssFileUrl and jsFileUrl, unlike the
        // library, which renders HTML in a WebView.
        text = context.assets.open(url.removePrefix(ASSET)).bufferedReader().use { it.readText() }
    }

    companion object {
        const val ASSET = "file:///android_asset/"
    }
}
