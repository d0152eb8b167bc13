/*
 * greetContent must be set before the dialog is created; it is read once into the message, and the
 * single button only closes the dialog.
 */
package com.calridex.weihelite.ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/** Shows the full text of a greeting. */
class GreetMsgDialog : DialogFragment() {
    var greetContent: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle("打招呼")
            .setMessage(greetContent)
            .setPositiveButton("知道了", null)
            .create()
}
