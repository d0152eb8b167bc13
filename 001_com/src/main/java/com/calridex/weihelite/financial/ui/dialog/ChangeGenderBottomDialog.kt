/*
 * Builds a bottom sheet in code with three centred text rows: male, female and cancel. A tap
 * dismisses the sheet and then reports the choice through the listener, if one has been set.
 */
package com.calridex.weihelite.financial.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.calridex.weihelite.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Bottom sheet to pick male or female. */
class ChangeGenderBottomDialog : BottomSheetDialogFragment() {
    interface OnDialogButtonClickListener {
        fun onClickFemale()
        fun onClickMale()
    }

    /**
     * Null until setOnDialogButtonClickListener is called; until then a tap only dismisses the
     * sheet.
     */
    private var listener: OnDialogButtonClickListener? = null

    fun setOnDialogButtonClickListener(listener: OnDialogButtonClickListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        // Each row calls dismiss before its action, so the callback runs after the sheet has been
        // asked to close.
        fun option(textRes: Int, action: () -> Unit) = root.addView(TextView(inflater.context).apply {
            setText(textRes)
            textSize = 16f
            gravity = Gravity.CENTER
            // Puts 40 px above and below the text; setPadding takes raw pixels.
            setPadding(0, 40, 0, 40)
            setOnClickListener {
                dismiss()
                action()
            }
        })
        option(R.string.seal_gender_man) { listener?.onClickMale() }
        option(R.string.seal_gender_female) { listener?.onClickFemale() }
        // Cancel has an empty action, so it only dismisses.
        option(R.string.common_cancel) {}
        return root
    }
}
