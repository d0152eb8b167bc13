/*
 * Shows a dark, translucent box with a spinner and, when a message has been set, that message
 * below it. setLoadingInformation must be called before the view is created, because the text is
 * read only then.
 */
package com.calridex.weihelite.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment

/** A small non-cancelable spinner with an optional message. */
class LoadingDialog : DialogFragment() {
    private var info: String? = null

    fun setLoadingInformation(msg: String?) {
        // Has no effect on a view that is already built.
        info = msg
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Set here, so back presses and outside taps never close it; the caller must dismiss it.
        isCancelable = false
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(48, 48, 48, 48)
            // An alpha of 0xCC makes the black about 80% opaque.
            setBackgroundColor(0xCC000000.toInt())
            addView(ProgressBar(context))
            // A null or empty info adds no text view, leaving only the spinner.
            if (!info.isNullOrEmpty()) addView(TextView(context).apply {
                text = info
                setTextColor(Color.WHITE)
            })
        }
    }
}
