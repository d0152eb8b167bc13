/*
 * In onStart, after the dialog is shown, finds the Material sheet frame. It sets both the frame's
 * height and the peek height to peekHeightPercent of the screen height, then expands the sheet.
 */
package com.calridex.weihelite.microkernel.ui.base

import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.R as MaterialR

/** A bottom sheet that opens expanded at a fixed share of the screen height. */
abstract class BaseFixedHeightBottomSheetDialogFragment : BaseBottomSheetDialogFragment() {

    /** Share of the screen height the sheet takes, e.g. 0.8f. */
    open fun peekHeightPercent(): Float = 0.6f

    override fun onStart() {
        super.onStart()
        // With no dialog or no sheet frame, the sheet keeps its default size.
        val sheet = dialog?.findViewById<FrameLayout>(MaterialR.id.design_bottom_sheet) ?: return
        // E.g. a screen 2000 px high × 0.6f gives 1200 px; the toInt() cut drops any fraction.
        val height = (resources.displayMetrics.heightPixels * peekHeightPercent()).toInt()
        sheet.layoutParams = sheet.layoutParams.apply { this.height = height }
        BottomSheetBehavior.from(sheet).apply {
            peekHeight = height
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
