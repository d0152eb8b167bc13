/*
 * Detaches a view from its parent; a null view, or a parent that is not a ViewGroup, is ignored.
 */
package com.calridex.weihelite.shortvideo.utils

import android.view.View
import android.view.ViewGroup

object VideoUtils {
    /** Takes the view out of its parent, so one player can move between pages. */
    @JvmStatic
    fun removeViewFormParent(v: View?) {
        (v?.parent as? ViewGroup)?.removeView(v)
    }
}
