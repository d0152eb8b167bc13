/*
 * Stacks a full-size portrait and a small live badge in one frame, both built in code.
 * loadPortrait sends the image through ImageLoadManager's circular portrait loader, and
 * setIsLiving only shows or hides the badge.
 */
package com.calridex.weihelite.microkernel.widget.imageview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager

/**
 * 用户头像，直播中时显示"直播中"标记。
 */
class UserPortraitView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val portrait = ImageView(context)
    private val liveTag = TextView(context)

    init {
        // Added first, so the badge added afterwards draws on top of it.
        addView(portrait, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        liveTag.text = "直播中"
        liveTag.textSize = 8f
        liveTag.setTextColor(Color.WHITE)
        // The 20 corner radius and the 6 side padding are raw pixels, not dp, so the badge looks
        // smaller on denser screens.
        liveTag.background = GradientDrawable().apply {
            cornerRadius = 20f
            setColor(Color.parseColor("#FF4A6B"))
        }
        liveTag.setPadding(6, 0, 6, 0)
        // Starts hidden until setIsLiving(true).
        liveTag.visibility = View.GONE
        // Pinned to the bottom centre, overlapping the lower edge of the portrait.
        addView(liveTag, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
    }

    fun loadPortrait(url: String?) {
        // The default portrait shows while loading and if the url fails to load.
        ImageLoadManager.loadPortrait(portrait, url)
    }

    fun setIsLiving(isLiving: Boolean) {
        liveTag.visibility = if (isLiving) View.VISIBLE else View.GONE
    }
}
