/*
 * Offers a copy popup menu on long press and writes plain text to the clipboard.
 */
package com.calridex.weihelite.microkernel.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.PopupMenu

object MomentsUtil {
    /** 长按内容弹出"复制"菜单 */
    @JvmStatic
    fun showPopupMenu(context: Context, onCopy: () -> Unit, anchor: View) {
        val menu = PopupMenu(context, anchor)
        menu.menu.add("复制")
        // Any item runs onCopy since the menu holds only one; returning true marks the click
        // handled.
        menu.setOnMenuItemClickListener {
            onCopy()
            true
        }
        menu.show()
    }

    @JvmStatic
    fun putTextIntoClip(context: Context, text: String?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Null text is stored as an empty string, under the label text.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
    }
}
