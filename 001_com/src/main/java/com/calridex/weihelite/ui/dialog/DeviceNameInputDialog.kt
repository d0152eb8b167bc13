/*
 * Builds an AlertDialog around a single-line EditText prefilled with contentText, so both setters
 * must run before the dialog is created. Once the dialog shows, the positive button gets a new
 * click handler, so a click no longer closes the dialog by itself. The listener gets the EditText
 * and decides whether to close.
 */
package com.calridex.weihelite.ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.fragment.app.DialogFragment

/** Asks for a device's new name; the listener returns true to close the dialog. */
class DeviceNameInputDialog : DialogFragment() {
    private var contentText: String? = null
    private var listener: InputDialogListener? = null

    fun interface InputDialogListener {
        fun onConfirmClicked(editText: EditText): Boolean
    }

    fun setContentText(text: String?) {
        contentText = text
    }

    fun setInputDialogListener(listener: InputDialogListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val editText = EditText(requireContext()).apply {
            setText(contentText)
            // Puts the cursor at the end of the prefilled text.
            setSelection(text.length)
            isSingleLine = true
        }
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle("设备名称")
            .setView(editText)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定", null)
            .create()
        // The buttons can be fetched only after the dialog is shown; replacing the positive
        // listener there stops its automatic dismiss.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                // A missing listener or a true result dismisses; only an explicit false keeps the
                // dialog open.
                if (listener?.onConfirmClicked(editText) != false) dismiss()
            }
        }
        return dialog
    }
}
