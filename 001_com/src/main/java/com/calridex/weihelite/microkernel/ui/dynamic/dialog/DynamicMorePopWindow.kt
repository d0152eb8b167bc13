/*
 * Builds a white vertical menu of text rows inside a popup window, adding a row only for each
 * action the constructor flags and listener type allow, and shows it hanging below an anchor view.
 * Each row closes the popup before it calls its listener method.
 */
package com.calridex.weihelite.microkernel.ui.dynamic.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

/**
 * The "more" menu of a moment: delete (own posts), report (others' posts) and, for a listener
 * that handles it, "not interested".
 */
class DynamicMorePopWindow(
    context: Context,
    showDelete: Boolean,
    showReport: Boolean,
    listener: OnMoreClickListener
) : PopupWindow(context) {

    interface OnMoreClickListener {
        fun onDeleteClick()
        fun onReportClick()
    }

    interface OnPopWindowItemClickListener : OnMoreClickListener {
        fun onUninterestedClick()
    }

    init {
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        fun item(text: String, action: () -> Unit) = content.addView(TextView(context).apply {
            this.text = text
            textSize = 14f
            gravity = Gravity.CENTER
            setPadding(48, 28, 48, 28)
            // Dismiss runs before the action, so the popup is already closed when the listener
            // reacts.
            setOnClickListener { dismiss(); action() }
        })
        if (showDelete) item("删除") { listener.onDeleteClick() }
        if (showReport) item("举报") { listener.onReportClick() }
        // The smart cast after the is check lets the lambda call the extra method; with both flags
        // false and a plain listener the menu has no rows.
        if (listener is OnPopWindowItemClickListener) item("不感兴趣") { listener.onUninterestedClick() }
        contentView = content
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Places the popup directly below the anchor, aligned to its end edge.
     */
    fun showPopupWindow(anchor: View) = showAsDropDown(anchor, 0, 0, Gravity.END)
}
