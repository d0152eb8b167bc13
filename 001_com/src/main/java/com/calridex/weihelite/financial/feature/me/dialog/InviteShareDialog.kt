/*
 * Builds a bottom sheet in code with four text rows. Each row dismisses the sheet and then runs
 * its action. Copying and sending share one text made of the share URL, the code label and the
 * invite code.
 */
package com.calridex.weihelite.financial.feature.me.dialog

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import com.calridex.weihelite.financial.feature.me.MicroShareActivity
import com.calridex.weihelite.microkernel.model.api.activies.InvitePageInfo
import com.calridex.weihelite.utils.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetDialog

/** Share sheet of the invite page: copy the invite link with the code, send it to another app, or open the poster. */
object InviteShareDialog {
    @JvmStatic
    fun show(activity: Activity, info: InvitePageInfo, inviteCode: String?) {
        // A null invite code becomes empty, so the text then ends with the label.
        val text = "${info.shareUrl} 邀请码：${inviteCode.orEmpty()}"
        val dialog = BottomSheetDialog(activity)
        val root = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        // Rows are appended in call order, so the order of the option calls is the order on
        // screen.
        fun option(label: String, action: () -> Unit) = root.addView(TextView(activity).apply {
            this.text = label
            textSize = 16f
            setPadding(48, 40, 48, 40)
            setOnClickListener {
                dialog.dismiss()
                action()
            }
        })
        option("复制邀请链接") {
            (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                .setPrimaryClip(ClipData.newPlainText("invite_share_url", text))
            ToastUtils.showToast("已复制")
        }
        option("分享给好友") {
            // createChooser asks the user which app to send the plain text to.
            activity.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), "分享"))
        }
        option("分享海报") { activity.startActivity(Intent(activity, MicroShareActivity::class.java)) }
        // Cancel has no action and only closes the sheet.
        option("取消") {}
        dialog.setContentView(root)
        dialog.show()
    }
}
