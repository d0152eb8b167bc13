/*
 * CommonDialog.Builder maps its positive and negative buttons onto these codes, 1 and 0, for
 * listeners of this interface.
 */
package com.calridex.weihelite.ui.dialog

import android.view.View

/** A dialog reporting which button was pressed as one [BAClickAction] code. */
interface ICustomDialog {
    interface OnDialogButtonClickListener {
        fun onDialogButtonClick(v: View?, clickAction: Int)
    }

    object BAClickAction {
        const val CANCEL_ACTION = 0
        const val CONFIRM_ACTION = 1
    }
}
