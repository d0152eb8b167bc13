package com.calridex.weihelite.microkernel.ui.memonts

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.calridex.weihelite.R
import com.calridex.weihelite.microkernel.model.api.moments.publish.PrivacyData
import com.calridex.weihelite.microkernel.viewmodel.moments.PublishViewModel
import com.calridex.weihelite.model.Status
import com.calridex.weihelite.ui.BaseActivity
import com.calridex.weihelite.utils.ToastUtils

/**
 * Publishes a public moment: text with pictures (mode 0) or with one video (mode 1). The result
 * is RESULT_OK once the server took it.
 */
class MomentsAddActivity : BaseActivity() {
    private val publishViewModel: PublishViewModel by viewModels()
    private val pictures = mutableListOf<Uri>()
    private var video: Uri? = null
    private var mode = MODE_PICTURE

    private val pickPictures = registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        pictures.clear()
        pictures.addAll(uris.take(MAX_PICTURES))
        updateMediaText()
    }
    private val pickVideo = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        video = uri
        updateMediaText()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_moments_add)
        mode = intent.getIntExtra(KEY_MODE, MODE_PICTURE)
        updateMediaText()
        findViewById<TextView>(R.id.tvAddMedia).setOnClickListener {
            if (mode == MODE_VIDEO) pickVideo.launch("video/*") else pickPictures.launch("image/*")
        }
        findViewById<TextView>(R.id.tvPublish).setOnClickListener { publish() }
        publishViewModel.publishResult.observe(this) {
            when (it.status) {
                Status.LOADING -> showLoadingDialog("发表中…")
                Status.SUCCESS -> dismissLoadingDialog {
                    ToastUtils.showToast("发表成功")
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                else -> dismissLoadingDialog { ToastUtils.showToast(it.message) }
            }
        }
    }

    private fun updateMediaText() {
        findViewById<TextView>(R.id.tvAddMedia).text = when {
            mode == MODE_VIDEO -> if (video == null) "添加视频" else "已选择视频"
            pictures.isEmpty() -> "添加图片"
            else -> "已选择${pictures.size}张图片"
        }
    }

    private fun publish() {
        val content = findViewById<EditText>(R.id.etContent).text.toString().trim()
        if (mode == MODE_VIDEO && video != null) {
            publishViewModel.uploadMomentVideo(content, video.toString(), null, null, PUBLIC, null)
        } else if (content.isEmpty() && pictures.isEmpty()) {
            ToastUtils.showToast("请输入内容或添加图片")
        } else {
            publishViewModel.uploadMomentPicture(content, pictures.map { it.toString() }, null, PUBLIC, null)
        }
    }

    companion object {
        private const val KEY_MODE = "mode"
        private const val MODE_PICTURE = 0
        private const val MODE_VIDEO = 1
        private const val MAX_PICTURES = 9
        @PrivacyData.Privacy
        private const val PUBLIC = 1

        @JvmStatic
        fun sendMomentActivity(fragment: Fragment, requestCode: Int, mode: Int) {
            fragment.startActivityForResult(Intent(fragment.requireContext(), MomentsAddActivity::class.java).putExtra(KEY_MODE, mode), requestCode)
        }
    }
}
