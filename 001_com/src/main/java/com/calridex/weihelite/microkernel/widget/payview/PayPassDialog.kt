/*
 * Shows a pay-password view as a full-width dialog docked to the bottom of the screen. The window
 * is styled before show(), so the dialog appears already docked as soon as it is built.
 */
package com.calridex.weihelite.microkernel.widget.payview

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup

/**
 * 底部弹出的支付密码对话框，创建即显示。
 */
class PayPassDialog(context: Context) : Dialog(context) {
    val payViewPass = PayPassView(context)

    init {
        setContentView(payViewPass)
        window?.let {
            // A transparent window background drops the default dialog frame, so only the content
            // view's own look shows.
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        show()
    }

    /** 点击对话框外部是否关闭 */
    fun setOutColse(close: Boolean) {
        // One flag drives both outside taps and the back key; with false, neither closes the
        // dialog.
        setCanceledOnTouchOutside(close)
        setCancelable(close)
    }
}
