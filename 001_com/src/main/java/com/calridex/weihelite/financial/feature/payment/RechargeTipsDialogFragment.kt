/*
 * Bottom sheet whose rows are built in code: a heading, the authentication row and the
 * pay-password row. The password row is decided once, at creation, from getSetTradePwd. The
 * authentication row starts as 查询中… and is rewritten when authResult succeeds. Each unfinished row
 * dismisses the sheet before opening its setup screen.
 */
package com.calridex.weihelite.financial.feature.payment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.calridex.weihelite.financial.feature.authentication.AuthenticationActivity
import com.calridex.weihelite.financial.feature.payment.viewmodel.RechargeTipsViewModel
import com.calridex.weihelite.ui.activity.sms.InputPhoneNumActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Shown when a recharge cannot start yet: lists real-name authentication and the pay password,
 * each either done or with a tap that opens the step.
 */
class RechargeTipsDialogFragment : BottomSheetDialogFragment() {
    private val viewModel: RechargeTipsViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // This local helper gives all three rows the same text size and padding; the padding
        // values are pixels, not dp.
        fun row(text: String) = TextView(context).apply {
            this.text = text
            textSize = 15f
            setPadding(48, 36, 48, 36)
        }
        val tvAuth = row("实名认证：查询中…")
        // getSetTradePwd is read only here, so a password set while the sheet is open does not
        // change this row.
        val tvPwd = if (viewModel.getSetTradePwd()) row("支付密码：已设置") else row("支付密码：未设置，去设置 >").apply {
            setOnClickListener {
                dismiss()
                // The launch uses the inflater's context captured above rather than the
                // fragment's.
                InputPhoneNumActivity.openPhoneNum(context, 3)
            }
        }
        viewModel.authResult.observe(viewLifecycleOwner) { res ->
            if (!res.isSuccess) return@observe
            // Only authStatus 2 counts as done; null data or any other value, for example 1, shows
            // the link to the authentication screen.
            if (res.data?.authStatus == 2) {
                tvAuth.text = "实名认证：已认证"
                // This clears a tap handler left by an earlier answer.
                tvAuth.setOnClickListener(null)
            } else {
                tvAuth.text = "实名认证：未完成，去认证 >"
                tvAuth.setOnClickListener {
                    dismiss()
                    startActivity(Intent(context, AuthenticationActivity::class.java))
                }
            }
        }
        // The request is sent after the observer is attached.
        viewModel.getAuthStatus()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(row("充值前请先完成以下设置"))
            addView(tvAuth)
            addView(tvPwd)
        }
    }
}
