/*
 * Builds a CommonDialog with only the positive button and the given message, and shows it under
 * the tag "recharge_inform"; a null or empty message leaves the layout's text.
 */
package com.calridex.weihelite.ui.dialog

import androidx.fragment.app.FragmentActivity

/** Tells why a recharge could not go on; one confirm button. */
object RechargeInformDialog {
    @JvmStatic
    fun show(activity: FragmentActivity, message: String?) {
        CommonDialog.Builder()
            .setContentMessage(message)
            .setIsOnlyConfirm(true)
            .build()
            .show(activity.supportFragmentManager, "recharge_inform")
    }
}
