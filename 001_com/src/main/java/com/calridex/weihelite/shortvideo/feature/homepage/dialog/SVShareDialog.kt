/*
 * Builds a bottom sheet of options for one video: copy the link, save the video, reward the
 * author, delete, and cancel. Each option dismisses the sheet first and then runs its action.
 * Which options appear depends on whether the author is the current IM user. Rewarding first
 * fetches the reward bounds and a random amount from SVOptViewModel, then opens SVRewardDialog. A
 * random reward is paid directly, while a typed amount first asks for the pay password.
 */
package com.calridex.weihelite.shortvideo.feature.homepage.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.calridex.weihelite.im.IMManager
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.microkernel.utils.PayUtils
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.shortvideo.feature.homepage.viewmodel.SVOptViewModel
import com.calridex.weihelite.shortvideo.download.VideoOperationDialog
import com.calridex.weihelite.shortvideo.model.api.feed.FeedItem
import com.calridex.weihelite.utils.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.math.BigDecimal

/** Share sheet of a video: copy its link, save it, reward its author, and delete it when it is one's own. */
object SVShareDialog {
    @JvmStatic
    @JvmOverloads
    fun show(activity: FragmentActivity?, item: FeedItem, onDelete: ((View) -> Unit)? = null) {
        activity ?: return
        val dialog = BottomSheetDialog(activity)
        val content = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        // Every option row is a padded TextView appended to the column. The sheet is dismissed
        // before the action runs, so actions that open another dialog show it after the sheet is
        // gone.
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
            // The copied text is the video's play url, labelled "video".
            clipboard.setPrimaryClip(ClipData.newPlainText("video", item.videoPlayUrl))
            ToastUtils.showToast("已复制")
        }
        // The author's userId is passed as chatId, so it goes into the saved file's name.
        option("保存视频") { VideoOperationDialog.show(activity, item.videoPlayUrl, item.userId) }
        // Only shown when the video is not the current user's own.
        if (item.userId != IMManager.getInstance().currentId) option("打赏作者") { reward(activity, item) }
        // Delete needs both a callback and authorship by the current user. Without a callback the
        // option never appears.
        if (onDelete != null && item.userId == IMManager.getInstance().currentId) {
            option("删除", onDelete)
        }
        // Cancel does nothing beyond the dismiss that every option performs.
        option("取消") {}
        dialog.setContentView(content)
        dialog.show()
    }

    /** The reward dialog with the server's bounds and random amount; a typed amount is paid with the pay password. */
    private fun reward(activity: FragmentActivity, item: FeedItem) {
        // The ViewModel is scoped to the activity, so every reward from that activity shares one
        // instance.
        val vm = ViewModelProvider(activity)[SVOptViewModel::class.java]
        // Loading results show nothing. A success shows a thanks toast, and an error shows the
        // server's message.
        val done = { result: Resource<Void> ->
            if (result.isSuccess) ToastUtils.showToast("打赏成功") else if (result.isError) ToastUtils.showToast(result.message)
        }
        // Only a successful fetch of the reward info opens the dialog. On failure no reward dialog
        // is shown.
        vm.getRandomMoney().observe(activity) { info ->
            info.doSuccess { rewardInfo ->
                val dialog = SVRewardDialog(rewardInfo, item.portraitUri.orEmpty())
                dialog.setOnSvRewardClickListener(object : SVRewardDialog.OnSVRewardClickListener {
                    override fun onRewardClick(rewardMoney: BigDecimal, isRandom: Boolean) {
                        // videoId must be set here, because !! throws on null. A random amount is
                        // paid without a password.
                        if (isRandom) vm.rewardRandom(item.videoId!!, rewardMoney).observe(activity, done)
                        else PayUtils.openPayPassDialog(activity) { password ->
                            vm.rewardCustom(item.videoId!!, rewardMoney, password).observe(activity, done)
                        }
                    }
                })
                // The tag "sv_reward" names the dialog in the activity's fragment manager.
                dialog.show(activity.supportFragmentManager, "sv_reward")
            }
        }
    }
}
