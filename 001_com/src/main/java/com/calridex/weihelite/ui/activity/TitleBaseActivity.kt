/*
 * Wraps each content view in a white vertical LinearLayout whose first child is a TitleBar. That
 * wrapper is built lazily the first time titleBar or either setContentView overload is used. Both
 * overloads end in setContentView(View), which appends the view below the bar with weight 1 so it
 * fills the remaining height. The root is passed to the base setContentView only once, so later
 * calls add more children under the bar instead of replacing the screen.
 */
package com.calridex.weihelite.ui.activity

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.calridex.weihelite.ui.BaseActivity

/** An activity whose content sits under a title bar with a back button and an optional right button. */
open class TitleBaseActivity : BaseActivity() {
    private lateinit var bar: TitleBar
    private lateinit var root: LinearLayout

    val titleBar: TitleBar
        get() {
            ensureRoot()
            return bar
        }

    private fun ensureRoot() {
        // Whether root is initialized guards the whole setup; bar is assigned right after root, so
        // once root exists, bar does too.
        if (::root.isInitialized) return
        root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setBackgroundColor(Color.WHITE) }
        bar = TitleBar(this).apply { tvBack.setOnClickListener { finish() } }
        root.addView(bar)
        // Calls the base implementation directly; calling this class's override would try to add
        // root inside itself.
        super.setContentView(root)
    }

    /**
     * Inflates with a null parent, so the layout file's root layout_* attributes are dropped and
     * replaced by the params set in setContentView(View).
     */
    override fun setContentView(layoutResID: Int) = setContentView(layoutInflater.inflate(layoutResID, null))

    override fun setContentView(view: View?) {
        ensureRoot()
        // A height of 0 with weight 1 makes the content take all the vertical space left under the
        // bar.
        root.addView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
    }

    class TitleBar(context: Context) : LinearLayout(context) {
        val tvBack = label(context, "返回")
        private val tvTitle = label(context, "").apply { gravity = Gravity.CENTER; textSize = 18f }
        val tvRight = label(context, "").apply { visibility = GONE }

        init {
            gravity = Gravity.CENTER_VERTICAL
            // 48 dp in pixels, truncated toward zero: on a density of 3.0 this gives 144 px.
            val height = (48 * resources.displayMetrics.density).toInt()
            addView(tvBack, LayoutParams(LayoutParams.WRAP_CONTENT, height))
            // The title takes all the width left between the back and right buttons.
            addView(tvTitle, LayoutParams(0, height, 1f))
            addView(tvRight, LayoutParams(LayoutParams.WRAP_CONTENT, height))
        }

        fun setTitle(title: String?) {
            tvTitle.text = title
        }

        /**
         * Unhides the right button, which starts GONE, and sets its text and click listener in one
         * call.
         */
        fun setOnBtnRightClickListener(text: String?, listener: OnClickListener?) {
            tvRight.text = text
            tvRight.visibility = VISIBLE
            tvRight.setOnClickListener(listener)
        }

        private companion object {
            fun label(context: Context, text: String) = TextView(context).apply {
                this.text = text
                textSize = 15f
                setTextColor(Color.parseColor("#333333"))
                gravity = Gravity.CENTER_VERTICAL
                // Padding is in raw pixels, not dp, so it looks smaller on denser screens.
                setPadding(36, 0, 36, 0)
            }
        }
    }
}
