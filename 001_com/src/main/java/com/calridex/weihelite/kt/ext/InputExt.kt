/*
 * Soft-keyboard helpers: one hides the keyboard for the focused view or the window, the other
 * shows it on a given view.
 */
package com.calridex.weihelite.kt.ext

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** 收起当前焦点的软键盘 */
fun Activity.hideInput() {
    // Falls back to the decor view, so a window token exists even when nothing has focus.
    val view = currentFocus ?: window.decorView
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, 0)
}

/** 让 view 获得焦点并弹出软键盘 */
fun showInput(activity: Activity, view: View) {
    // Focus is requested first because showSoftInput acts on the focused view.
    view.requestFocus()
    (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}
