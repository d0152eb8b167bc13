/*
 * Builds a SpannableStringBuilder in pieces and attaches click spans to the most recent piece.
 * create then puts the text in the TextView with link taps turned on.
 */
package com.calridex.weihelite.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.widget.TextView

/**
 * 拼接带点击链接的文字：with(tv).append(..).setClickSpan(..).create()。
 * setClickSpan 作用于前一次 append 的文字。
 */
class SpanUtils private constructor(private val textView: TextView) {
    private val builder = SpannableStringBuilder()
    private var lastStart = 0

    fun append(text: CharSequence?): SpanUtils {
        // Start of this piece: after append("Agree ") then append("terms"), lastStart is 6 and
        // setClickSpan covers 6 to 11.
        lastStart = builder.length
        builder.append(text ?: "")
        return this
    }

    fun setClickSpan(span: ClickableSpan): SpanUtils {
        builder.setSpan(span, lastStart, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun create(): SpannableStringBuilder {
        textView.text = builder
        // LinkMovementMethod routes taps to the ClickableSpans; color 0 is transparent, so a
        // tapped link gets no highlight.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.highlightColor = 0
        return builder
    }

    companion object {
        @JvmStatic
        fun with(textView: TextView): SpanUtils = SpanUtils(textView)
    }
}
