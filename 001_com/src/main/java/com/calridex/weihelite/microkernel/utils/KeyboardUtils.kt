/*
 * Wraps InputMethodManager to hide or show the soft keyboard for a view.
 */
package com.calridex.weihelite.microkernel.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
    /** 软键盘显示时将其收起 */
    @JvmStatic
    fun hideSoftInputByToggle(activity: Activity) {
        // Falls back to the decor view when nothing has focus, since hiding needs only a window
        // token.
        val view = activity.currentFocus ?: activity.window.decorView
        hideSoftInput(view)
    }

    @JvmStatic
    fun hideSoftInput(view: View) {
        imm(view.context).hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun showSoftInput(view: View) {
        // Makes the view focusable first so requestFocus can succeed, then forces the keyboard up.
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
        imm(view.context).showSoftInput(view, InputMethodManager.SHOW_FORCED)
    }

    private fun imm(context: Context) =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
