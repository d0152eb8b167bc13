/*
 * Offers a one-option bottom sheet for a video, and on tap downloads the video to an .mp4 file.
 * show() builds the sheet and dismisses it before it calls save(). save() picks the folder and
 * file name, copies the stream on a worker thread, and then reports the outcome in a toast on the
 * UI thread.
 */
package com.calridex.weihelite.shortvideo.download

import android.app.Activity
import android.os.Environment
import android.widget.TextView
import com.calridex.weihelite.common.ThreadManager
import com.calridex.weihelite.utils.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.File
import java.net.URL

/** Long-press sheet of a video: saves the file to the app's Movies folder. */
object VideoOperationDialog {
    @JvmStatic
    fun show(activity: Activity, playUrl: String?, chatId: String?) {
        // A null or empty url returns at once, and no sheet is shown.
        if (playUrl.isNullOrEmpty()) return
        val dialog = BottomSheetDialog(activity)
        dialog.setContentView(TextView(activity).apply {
            text = "保存视频"
            textSize = 16f
            setPadding(48, 40, 48, 40)
            setOnClickListener {
                dialog.dismiss()
                save(activity, playUrl, chatId)
            }
        })
        dialog.show()
    }

    private fun save(activity: Activity, playUrl: String, chatId: String?) {
        // getExternalFilesDir returns null when external storage is unavailable; the file then
        // goes to the app's internal files folder.
        val dir = activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES) ?: activity.filesDir
        // The name joins chatId (empty when null) and the current millis. For example, chatId "ab"
        // gives whchat_ab_<millis>.mp4.
        val file = File(dir, "whchat_${chatId.orEmpty()}_${System.currentTimeMillis()}.mp4")
        ThreadManager.getInstance().runOnWorkThread {
            val ok = try {
                // Both streams are closed by use, even when the copy throws.
                URL(playUrl).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            // Any exception from the download means failure. The toast is posted back to the UI
            // thread, because this block runs on a worker thread.
            activity.runOnUiThread { ToastUtils.showToast(if (ok) "视频已保存到 ${file.path}" else "保存失败") }
        }
    }
}
