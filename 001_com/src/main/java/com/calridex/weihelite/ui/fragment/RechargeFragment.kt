/*
 * Builds a CommonDialog with the low-balance message and a listener, and shows it in the
 * activity's fragment manager. Only the positive button does anything: it starts
 * MicroCoinRechargeActivity.
 */
package com.calridex.weihelite.ui.fragment

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.calridex.weihelite.financial.feature.financial.MicroCoinRechargeActivity
import com.calridex.weihelite.ui.dialog.CommonDialog

/** Offers to top up micro coins when the balance is too low; confirming opens the recharge page. */
object RechargeFragment {
    @JvmStatic
    fun show(activity: FragmentActivity?) {
        // A null activity shows nothing.
        activity ?: return
        CommonDialog.Builder()
            .setContentMessage("微币余额不足，是否去充值？")
            .setDialogButtonClickListener(object : CommonDialog.OnDialogButtonClickListener {
                override fun onPositiveClick(v: android.view.View?, bundle: android.os.Bundle?) {
                    // Starts the page on top of the calling activity, which stays in the back
                    // stack.
                    activity.startActivity(Intent(activity, MicroCoinRechargeActivity::class.java))
                }

                override fun onNegativeClick(v: android.view.View?, bundle: android.os.Bundle?) {}
            })
            .build()
            .show(activity.supportFragmentManager, "recharge")
    }
}
