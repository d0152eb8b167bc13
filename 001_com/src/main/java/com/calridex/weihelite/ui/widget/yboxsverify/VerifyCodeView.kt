/*
 * Draws COUNT bordered TextViews in a row and lays a transparent, cursorless EditText of the same
 * height over them, so taps and typing go to the EditText. Its watcher copies character i into box
 * i after each change and reports through the callback set by setInputCallback.
 */
package com.calridex.weihelite.ui.widget.yboxsverify

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A row of boxes for an SMS code. One hidden EditText takes the digits; each box shows one of
 * them. Filling the last box reports the whole code.
 */
class VerifyCodeView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val boxes = mutableListOf<TextView>()
    private var callback: IVCodeBack? = null

    val editText: EditText = EditText(context).apply {
        inputType = InputType.TYPE_CLASS_NUMBER
        // Caps the input at COUNT digits, so the code never outgrows the boxes.
        filters = arrayOf(InputFilter.LengthFilter(COUNT))
        isCursorVisible = false
        setTextColor(Color.TRANSPARENT)
        background = null
    }

    init {
        val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        // 44 dp; at density 2 the row and the field are 88 px high.
        val size = (44 * resources.displayMetrics.density).toInt()
        repeat(COUNT) {
            val box = TextView(context).apply {
                gravity = Gravity.CENTER
                textSize = 20f
                setTextColor(Color.parseColor("#333333"))
                background = GradientDrawable().apply { setStroke(2, Color.parseColor("#CCCCCC")); cornerRadius = 6f }
            }
            boxes.add(box)
            // Weight 1 with width 0 splits the row evenly; the margins are raw pixels, not dp.
            row.addView(box, LinearLayout.LayoutParams(0, size, 1f).apply { setMargins(8, 0, 8, 0) })
        }
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, size))
        // Added after the row, so it lies on top and receives the touches.
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, size))
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val code = s?.toString() ?: ""
                // For "123" the boxes read 1, 2 and 3, followed by three blanks.
                boxes.forEachIndexed { i, box -> box.text = code.getOrNull(i)?.toString() ?: "" }
                // Deleting digits also reports inputing, and the sixth digit reports inputComplete
                // instead; for "123" the call is inputing("123", 3).
                if (code.length == COUNT) callback?.inputComplete(code) else callback?.inputing(code, code.length)
            }
        })
    }

    fun setInputCallback(callback: IVCodeBack) {
        // Takes effect from the next change; nothing is reported for text already typed.
        this.callback = callback
    }

    companion object {
        private const val COUNT = 6
    }
}
