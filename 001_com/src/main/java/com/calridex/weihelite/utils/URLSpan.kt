/*
 * ClickableSpan that keeps the TextPaint's link color but turns underlining off, and on a click
 * hands title and url to toWeb.
 */
package com.calridex.weihelite.utils

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.calridex.weihelite.kt.ext.toWeb

/**
 * 点击后在内置浏览器打开 url 的文字链接（无下划线）。
 */
class URLSpan(private val url: String?, private val title: String?) : ClickableSpan() {
    override fun onClick(widget: View) {
        // A null or empty url makes the click do nothing.
        if (!url.isNullOrEmpty()) widget.context.toWeb(title, url)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = ds.linkColor
        ds.isUnderlineText = false
    }
}
