/*
 * Adds to SwitchCompat a way to change the state with no thumb slide.
 */
package com.calridex.weihelite.ui.widget.switchbutton

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/** An on/off switch; setCheckedImmediately sets the state without the thumb animation. */
class SwitchButton(context: Context, attrs: AttributeSet?) : SwitchCompat(context, attrs) {
    fun setCheckedImmediately(checked: Boolean) {
        isChecked = checked
        // The checked listener still fires; this call then ends the running thumb animation at
        // once.
        jumpDrawablesToCurrentState()
    }
}
