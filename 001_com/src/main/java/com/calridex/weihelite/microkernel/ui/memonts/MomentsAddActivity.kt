/*
 * Collects text, picked media and a visibility choice, then hands them to PublishViewModel, whose
 * publishResult LiveData drives the loading dialog and the finish. Pictures come back from the
 * PictureSelector library through pickPictures, the video through a GetContent launcher, and both
 * relabel the add button. The privacy screen is started for a result, but its choice is read from
 * PrivacyHolder, not from the result Intent.
 */
package com.calridex.weihelite.microkernel.ui.memonts

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.calridex.weihelite.microkernel.model.api.moments.publish.PrivacyHolder
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.calridex.weihelite.R
import com.calridex.weihelite.microkernel.model.api.moments.publish.PrivacyData
import com.calridex.weihelite.microkernel.viewmodel.moments.PublishViewModel
import com.calridex.weihelite.model.Status
import com.calridex.weihelite.ui.BaseActivity
import com.calridex.weihelite.utils.ToastUtils

/**
 * Publishes a moment: text with pictures from the picture selector (mode 0) or with one video
 * (mode 1), seen by whom MomentsPrivacyActivity chose (public by default). The result is
 * RESULT_OK once the server took it.
 */
class MomentsAddActivity : BaseActivity() {
    private val publishViewModel: PublishViewModel by viewModels()
    private val pictures = mutableListOf<Uri>()
    private var video: Uri? = null
    private var mode = MODE_PICTURE
    private var privacy = PrivacyData(PUBLIC, null, null, null, null)

    private val pickPictures = object : OnResultCallbackListener<LocalMedia> {
        override fun onResult(result: List<LocalMedia>) {
            pictures.clear()
            // Each pick replaces the earlier set, capped at MAX_PICTURES even if the selector
            // returns more.
            pictures.addAll(result.take(MAX_PICTURES).map { Uri.parse(it.path) })
            updateMediaText()
        }

        override fun onCancel() {}
    }
    /**
     * Registered as a field because launchers must be registered before the activity starts; a
     * cancelled pick gives null and clears any earlier video.
     */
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
            if (mode == MODE_VIDEO) pickVideo.launch("video/*")
            else PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).maxSelectNum(MAX_PICTURES).forResult(pickPictures)
        }
        findViewById<TextView>(R.id.tvPrivacy).setOnClickListener {
            MomentsPrivacyActivity.openPrivacySelect(this, REQUEST_PRIVACY, privacy)
        }
        findViewById<TextView>(R.id.tvPublish).setOnClickListener { publish() }
        // SUCCESS toasts, returns RESULT_OK and finishes inside the dismissLoadingDialog callback;
        // any other non-loading status toasts the message.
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

    /**
     * Video mode without a video falls through to the picture path, where pictures stays empty, so
     * it posts text alone and needs non-empty text.
     */
    private fun publish() {
        val content = findViewById<EditText>(R.id.etContent).text.toString().trim()
        if (mode == MODE_VIDEO && video != null) {
            publishViewModel.uploadMomentVideo(content, video.toString(), null, null, privacy.kind, privacy.userIds)
        } else if (content.isEmpty() && pictures.isEmpty()) {
            ToastUtils.showToast("请输入内容或添加图片")
        } else {
            publishViewModel.uploadMomentPicture(content, pictures.map { it.toString() }, null, privacy.kind, privacy.userIds)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PRIVACY && resultCode == Activity.RESULT_OK) {
            PrivacyHolder.privacyData?.let { privacy = it }
            // Index is kind minus 1, so kind 1 shows 公开; kind must be 1 to 5 here.
            findViewById<TextView>(R.id.tvPrivacy).text = PRIVACY_NAMES[privacy.kind - 1]
        }
    }

    companion object {
        private const val KEY_MODE = "mode"
        private const val MODE_PICTURE = 0
        private const val MODE_VIDEO = 1
        private const val MAX_PICTURES = 9
        private const val REQUEST_PRIVACY = 109
        private val PRIVACY_NAMES = arrayOf("公开", "私密", "部分可见", "不给谁看", "所有人可见")
        @PrivacyData.Privacy
        private const val PUBLIC = 1

        @JvmStatic
        fun sendMomentActivity(fragment: Fragment, requestCode: Int, mode: Int) {
            // Started from the fragment, so the result returns to that fragment with the caller's
            // request code.
            fragment.startActivityForResult(Intent(fragment.requireContext(), MomentsAddActivity::class.java).putExtra(KEY_MODE, mode), requestCode)
        }
    }
}
