package com.calridex.weihelite.shortvideo.feature.homepage.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.calridex.weihelite.im.IMManager
import com.calridex.weihelite.shortvideo.download.VideoOperationDialog
import com.calridex.weihelite.shortvideo.model.api.feed.FeedItem
import com.calridex.weihelite.utils.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetDialog

/** Share sheet of a video: copy its link, save it, and delete it when it is one's own. */
object SVShareDialog {
    @JvmStatic
    @JvmOverloads
    fun show(activity: FragmentActivity?, item: FeedItem, onDelete: ((View) -> Unit)? = null) {
        activity ?: return
        val dialog = BottomSheetDialog(activity)
        val content = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        fun option(text: String, action: (View) -> Unit) = content.addView(TextView(activity).apply {
            this.text = text
            textSize = 16f
            setPadding(48, 40, 48, 40)
            setOnClickListener {
                dialog.dismiss()
                action(it)
            }
        })
        option("复制链接") {
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("video", item.videoPlayUrl))
            ToastUtils.showToast("已复制")
        }
        option("保存视频") { VideoOperationDialog.show(activity, item.videoPlayUrl, item.userId) }
        if (onDelete != null && item.userId == IMManager.getInstance().currentId) {
            option("删除", onDelete)
        }
        option("取消") {}
        dialog.setContentView(content)
        dialog.show()
    }
}
