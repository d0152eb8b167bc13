/*
 * Loads the url extra into the layout's WebView, with JavaScript on and a plain WebViewClient so
 * that followed links stay inside the view, and puts the title extra into the header TextView.
 * Back first walks back through the WebView's history and leaves the activity only when no page
 * remains. All companion starters build the same intent through start.
 */
package com.calridex.weihelite.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.calridex.weihelite.R
import com.calridex.weihelite.ui.BaseActivity

/** Shows the web page of the "url" extra under the "title" extra. */
open class WebViewActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        // Without a title extra, the header keeps the text set in the layout.
        intent.getStringExtra(KEY_TITLE)?.let { findViewById<TextView>(R.id.tvTitle).text = it }
        findViewById<WebView>(R.id.webView).apply {
            settings.javaScriptEnabled = true
            webViewClient = WebViewClient()
            loadUrl(intent.getStringExtra(KEY_URL) ?: "")
        }
    }

    override fun onBackPressed() {
        val webView = findViewById<WebView>(R.id.webView)
        // The WebView is looked up again here; it is the same view that was set up in onCreate.
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    companion object {
        const val KEY_TITLE = "title"
        const val KEY_URL = "url"

        @JvmStatic
        fun start(context: Context?, url: String?, title: String?) {
            context?.startActivity(Intent(context, WebViewActivity::class.java).putExtra(KEY_URL, url).putExtra(KEY_TITLE, title))
        }

        @JvmStatic
        fun showUserTerms(context: Context?, title: String?, url: String?) = start(context, url, title)

        @JvmStatic
        fun showUserPrivacy(context: Context?, title: String?, url: String?) = start(context, url, title)
    }
}
