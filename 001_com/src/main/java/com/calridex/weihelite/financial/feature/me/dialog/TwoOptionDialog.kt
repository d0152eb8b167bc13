/*
 * A bottom sheet built in code from the two option texts. A row is added only for each text that
 * is set, followed by a cancel row. Tapping a row closes the sheet and reports that option's fixed
 * index to the listener.
 */
package com.calridex.weihelite.financial.feature.me.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** A bottom sheet with one or two options and a cancel; a tap reports the option's index (0 or 1). */
class TwoOptionDialog : BottomSheetDialogFragment() {
    /**
     * Read when the view is created, so these must be set before the sheet is shown; a null text
     * leaves its row out.
     */
    var firstOptionText: String? = null
    var secondOptionText: String? = null
    /**
     * Kotlin callers set this lambda directly.
     */
    var onDialogItemClickListener: ((Int) -> Unit)? = null

    /** For Java callers, whose lambdas return nothing. */
    fun interface OnDialogItemClickListener {
        fun onItemClick(position: Int)
    }

    fun setOnDialogItemClickListener(listener: OnDialogItemClickListener) {
        // The bound method reference turns the Java interface into the lambda and replaces any
        // listener set before.
        onDialogItemClickListener = listener::onItemClick
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        fun option(text: String, action: () -> Unit) = root.addView(TextView(inflater.context).apply {
            this.text = text
            textSize = 16f
            gravity = android.view.Gravity.CENTER
            setPadding(0, 40, 0, 40)
            setOnClickListener {
                // The sheet closes before the listener runs.
                dismiss()
                action()
            }
        })
        // Each index is tied to its slot, so the second option reports 1 even when the first text
        // is null and only one option shows.
        firstOptionText?.let { option(it) { onDialogItemClickListener?.invoke(0) } }
        secondOptionText?.let { option(it) { onDialogItemClickListener?.invoke(1) } }
        // Cancel closes the sheet without calling the listener.
        option("取消") {}
        return root
    }
}
