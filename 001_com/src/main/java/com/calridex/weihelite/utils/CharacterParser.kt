/*
 * Shared as one instance through getInstance. getSpelling encodes each non-ASCII character in
 * GB2312, turns its two bytes into a four-digit code and finds the range in BOUNDS that holds it.
 * The static helpers build a SpannableString with one coloured range.
 */
package com.calridex.weihelite.utils

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.calridex.weihelite.MicroKernelApp
import com.calridex.weihelite.R
import io.rong.imlib.model.MessageContent
import io.rong.message.TextMessage
import java.nio.charset.Charset

/**
 * 汉字转拼音首字母（GB2312 一级汉字按区位码查表）与搜索结果高亮。
 */
class CharacterParser private constructor() {

    /** 每个汉字换成其拼音首字母，其他字符原样保留 */
    fun getSpelling(text: String?): String {
        if (text.isNullOrEmpty()) return ""
        val sb = StringBuilder()
        for (c in text) {
            // ASCII passes through unchanged, case included.
            if (c.code < 128) {
                sb.append(c)
                continue
            }
            val bytes = c.toString().toByteArray(gb2312)
            // Characters that give fewer than two bytes are dropped.
            if (bytes.size < 2) continue
            // The bytes 0xB0 0xA1 give (176 − 160) × 100 + (161 − 160) = 1601.
            val code = ((bytes[0].toInt() and 0xff) - 160) * 100 + ((bytes[1].toInt() and 0xff) - 160)
            for (i in LETTERS.indices) {
                // BOUNDS holds one more entry than LETTERS, so BOUNDS[i + 1] stays in range. The
                // code 1601 lies in [1601, 1637) and gives 'a', while codes below 1601 or from
                // 5590 up add nothing.
                if (code >= BOUNDS[i] && code < BOUNDS[i + 1]) {
                    sb.append(LETTERS[i])
                    break
                }
            }
        }
        return sb.toString()
    }

    companion object {
        private val gb2312: Charset = Charset.forName("GB2312")
        private val BOUNDS = intArrayOf(
            1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472,
            3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590
        )
        private const val LETTERS = "abcdefghjklmnopqrstwxyz"
        private val instance = CharacterParser()

        @JvmStatic
        fun getInstance(): CharacterParser = instance

        /** 把 [start, end) 标为主题色 */
        @JvmStatic
        fun getSpannable(text: String, start: Int, end: Int): SpannableString {
            val span = SpannableString(text)
            // For "hello" with start 1 and end 3, only "el" is coloured. A start after end, a
            // negative start or an end past the text leaves the text plain.
            if (start in 0..end && end <= text.length) {
                val color = ContextCompat.getColor(MicroKernelApp.getApplication(), R.color.main_theme_color)
                span.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return span
        }

        /** 聊天记录文字，其中搜索内容高亮 */
        @JvmStatic
        fun getColoredChattingRecord(search: String, content: MessageContent?, context: Context): SpannableString {
            val text = (content as? TextMessage)?.content ?: ""
            // Only the first match, ignoring case, is coloured; an empty search gives plain text,
            // and a non-TextMessage gives empty text.
            val start = if (search.isEmpty()) -1 else text.indexOf(search, ignoreCase = true)
            return if (start < 0) SpannableString(text) else getSpannable(text, start, start + search.length)
        }
    }
}
