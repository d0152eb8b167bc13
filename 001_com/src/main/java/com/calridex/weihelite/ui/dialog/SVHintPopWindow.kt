/*
 * A PopupWindow around a padded TextView with white text on translucent black, sized to its
 * content and shown just below an anchor view.
 */
package com.calridex.weihelite.ui.dialog

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/** A one-time hint below the avatar: short videos are found on one's profile. */
class SVHintPopWindow(activity: Activity) : PopupWindow(activity) {
    init {
        contentView = TextView(activity).apply {
            text = "点击头像，查看我的小视频"
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor("#CC000000"))
            setPadding(24, 16, 24, 16)
        }
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        // Outside touches dismiss it; the transparent background drawable is set along with that
        // flag so outside touches are handled on older platform versions too.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Drops below the anchor's bottom-left corner with no offset.
     */
    fun showPopupWindow(anchor: View) = showAsDropDown(anchor)
}
