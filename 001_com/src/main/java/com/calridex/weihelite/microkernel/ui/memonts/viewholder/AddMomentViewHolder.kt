/*
 * Builds a padded text row in code and exposes it as rootView for a list to add.
 */
package com.calridex.weihelite.microkernel.ui.memonts.viewholder

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

/** The "post a moment" row above one's own moments; the caller sets its click. */
class AddMomentViewHolder(context: Context) {
    /**
     * JvmField makes rootView a plain public field for Java callers.
     */
    @JvmField
    val rootView: View = TextView(context).apply {
        text = "+ 发表动态"
        textSize = 15f
        setTextColor(Color.parseColor("#333333"))
        setPadding(40, 36, 40, 36)
    }
}
