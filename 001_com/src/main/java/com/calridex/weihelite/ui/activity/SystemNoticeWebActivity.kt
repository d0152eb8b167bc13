/*
 * Displays a web page named by the launching intent, under a toolbar titled from the intent or, if
 * that title is empty, from the page itself. initView reads the "title" and "url" extras and
 * configures the WebView. It starts the first load by calling its WebViewClient callbacks
 * directly, and only then installs that client. The toolbar back button and the back key both step
 * back through the WebView history before closing the activity.
 */
package com.calridex.weihelite.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivitySystemNoticeWebBinding
import com.calridex.weihelite.kt.base.ViewBindingActivity

class SystemNoticeWebActivity : ViewBindingActivity<ActivitySystemNoticeWebBinding>() {

    /**
     * Holds the "title" extra; when it is null or empty, onPageFinished copies the page's own
     * title into the toolbar.
     */
    private var title: String? = null
    private lateinit var webview: WebView
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        title = intent?.getStringExtra("title")
        val url = intent?.getStringExtra("url")
        binding.tvToolbarTitle.text = title
        binding.tvToolbarTitle.setTextColor(resources.getColor(R.color.main_theme_color))
        binding.toolbarDivider.visibility = View.VISIBLE

        webview = binding.vbWebview
        webview.settings.javaScriptEnabled = true
        //设置WebView属性，能够执行Javascript脚本
        webview.settings.useWideViewPort = true//设置此属性，可任意比例缩放。
        webview.settings.loadWithOverviewMode = true// 缩放至屏幕的大小
        //是否显示缩放工具
        webview.settings.builtInZoomControls = true //显示放大缩小 controler
        webview.settings.setSupportZoom(true) //可以缩放
        webview.settings.domStorageEnabled = true
        webview.settings.layoutAlgorithm =
            WebSettings.LayoutAlgorithm.SINGLE_COLUMN //支持内容重新布局

        webview.settings.loadWithOverviewMode = true
        webview.settings.displayZoomControls = false
        // Links starting with "tel:" go out as an ACTION_VIEW intent, so the system handles the
        // number instead of the WebView; every other link is loaded into this same WebView.
        val client = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                if (TextUtils.isEmpty(title)) {
                    binding.tvToolbarTitle.text = webview.title
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return if (url.startsWith("tel:")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                    true
                } else {
                    view.loadUrl(url)
                    false
                }
            }
        }
        // The !! throws if the activity was started without a "url" extra. These direct calls run
        // before the client is installed: the shouldOverrideUrlLoading call is what loads the
        // first url, or opens it as a tel: link. The client installed below handles navigation
        // after that.
        client.onPageFinished(webview, url!!)
        client.shouldOverrideUrlLoading(webview, url)
        client.onPageFinished(webview, url)
        webview.webViewClient = client


        binding.imToolbarBack.setOnClickListener {
            if (webview.canGoBack()) {
                webview.goBack()
            } else {
                finish()
            }
        }
    }

    override fun onBackPressed() {
        if (webview.canGoBack()) {
            webview.goBack()
        } else {
            super.onBackPressed()
        }
    }

    companion object {

        fun start(context: Context, url: String?, title: String?) {
            val intent = Intent(context, SystemNoticeWebActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }
}
