/*
 * Collects feedback or report text plus up to nine picked images, then submits them through
 * FeedbackViewModel. initView picks the title from the "type" extra. It also wires a live
 * character counter, a three-column image grid backed by GridImageAdapter, and previews for tapped
 * items. Tapping the add tile passes a permission check before PictureSelector opens, and its
 * result replaces the adapter list. On commit, the trimmed text and one path per image go to the
 * view model, and the observer in initViewModel shows loading, then toasts and finishes when the
 * success block runs.
 */
package com.calridex.weihelite.financial.feature.me

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityFeedbackBinding
import com.calridex.weihelite.financial.feature.me.viewmodel.FeedbackViewModel
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.kt.ext.showShakeAnimation
import com.calridex.weihelite.microkernel.ui.memonts.adapter.GridImageAdapter
import com.calridex.weihelite.microkernel.ui.memonts.adapter.manager.FullyGridLayoutManager
import com.calridex.weihelite.microkernel.utils.imageloader.GlideEngine
import com.calridex.weihelite.utils.CheckPermissionUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.tools.ScreenUtils

/**
 * 意见反馈页
 */
class FeedbackActivity : BaseSettingToolbarActivity<ActivityFeedbackBinding>(), View.OnClickListener {
    private val feedbackViewModel by viewModels<FeedbackViewModel>()

    // 图片选择的适配器
    private var adapter: GridImageAdapter? = null

    /**
     * Set from the "type" extra in initView; in this class it only chooses the toolbar title.
     */
    private var type: Int = TYPE_FEEDBACK

    @SuppressLint("SourceLockedOrientationActivity")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // A missing extra falls back to TYPE_FEEDBACK; a value other than 1, 2 or 3 matches no
        // branch, so no title is set here.
        type = intent.getIntExtra("type", TYPE_FEEDBACK)
        when (type) {
            TYPE_FEEDBACK -> {
                setTitleText(R.string.micro_me_feedback)
            }
            TYPE_REPORT_USER -> {
                setTitleText("举报用户")
            }
            TYPE_REPORT_GROUP -> {
                setTitleText("举报群聊")
            }
        }

        // The counter starts at 0, and onTextChanged refills the format with the current length,
        // so typing "abc" shows it with 3.
        binding.tvEditTips.text = String.format(getString(R.string.micro_me_feedback_text_format), 0)
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.tvEditTips.text = String.format(getString(R.string.micro_me_feedback_text_format), s?.length ?: 0)
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // 触摸编辑框时不让父布局拦截滑动事件，抬起后恢复
        binding.editText.setOnTouchListener { v, event ->
            if (v.id == R.id.edit_text) {
                // Every touch on the editor stops the parent from intercepting, so a scrolling
                // container does not steal drags inside the text; ACTION_UP hands interception
                // back.
                v.parent.requestDisallowInterceptTouchEvent(true)
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            // Returning false leaves the touch unconsumed, so the EditText still handles focus,
            // cursor placement and its own scrolling.
            return@setOnTouchListener false
        }

        val manager = FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = manager
        val spacingCount = 3
        // 8dp is converted to pixels and used as the gap between the three grid columns.
        val itemSpacing: Int = ScreenUtils.dip2px(this, 8f)
        binding.recyclerView.addItemDecoration(GridSpacingItemDecoration(spacingCount, itemSpacing, false))
        adapter = GridImageAdapter(this, onAddPicClickListener)
        // Restores the selection saved under "selectorList" so a recreated activity keeps its
        // picked images.
        if (savedInstanceState?.getParcelableArrayList<LocalMedia>("selectorList") != null) {
            adapter!!.setList(savedInstanceState.getParcelableArrayList("selectorList"))
        }
        // Caps the grid at MAX_SELECT_NUM (9), the same limit passed to the picker's maxSelectNum.
        adapter!!.setSelectMax(MAX_SELECT_NUM)
        binding.recyclerView.adapter = adapter
        adapter?.setOnItemClickListener { _, position ->
            if (adapter!!.data.isNotEmpty()) {
                val media: LocalMedia = adapter!!.data[position]
                // The mime category picks the viewer: video, audio, or the image preview for
                // anything else.
                when (PictureMimeType.getMimeType(media.mimeType)) {
                    2 -> {
                        // 预览视频
                        PictureSelector.create(this)
                            .themeStyle(R.style.picture_default_style)
                            .externalPictureVideo(
                                if (TextUtils.isEmpty(media.androidQToPath)) media
                                    .path else media.androidQToPath
                            )
                    }
                    3 -> {
                        // 预览音频
                        PictureSelector.create(this).externalPictureAudio(
                            if (PictureMimeType.isContent(media.path)) media
                                .androidQToPath else media.path
                        )
                    }
                    else -> {
                        // 预览图片
                        PictureSelector.create(this)
                            .themeStyle(R.style.picture_default_style)
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .isNotPreviewDownload(true) // 是否可以预览下载图片
                            .imageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(position, adapter!!.data)
                    }
                }
            }
        }

        binding.btnCommit.setOnClickListener(this)
    }

    override fun initViewModel() {
        super.initViewModel()
        // Each emitted result goes to showLoading first; only the success block toasts and closes
        // the page.
        feedbackViewModel.addFeedbackResult.observe(this) {
            showLoading(it, "提交中…")
            it.doSuccessDataCanNull {
                showToast("提交成功！")
                finish()
            }
        }
    }

    /**
     * 点击添加图片
     */
    private val onAddPicClickListener = GridImageAdapter.onAddPicClickListener {
        // Goes through the permission wrapper instead of opening the picker directly.
        choicePhotoWrapper()
    }

    /**
     * 打开图片选择
     */
    private fun choicePhoto() {
        // Opens an image-only gallery seeded with the current adapter data through selectionData,
        // with cropping enabled and compression disabled.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎
            .isWeChatStyle(true)
            .maxSelectNum(MAX_SELECT_NUM)
            .minSelectNum(1)
            .imageSpanCount(3)
            .isReturnEmpty(true)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .isPreviewImage(true)
            .isCamera(true)
            .isMultipleSkipCrop(true)
            .isMultipleRecyclerAnimation(true)
            .isZoomAnim(true)
            .isEnableCrop(true)
            .isCompress(false)
            .compressQuality(100)
            .synOrAsy(true)
            .isGif(true)
            .freeStyleCropEnabled(true)
            .showCropFrame(true)
            .showCropGrid(true)
            .isOpenClickSound(false)
            .selectionData(adapter?.data)
            .cutOutQuality(100)
            .minimumCompressSize(100) // 小于100kb的图片不压缩
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>) {
                    // 结果回调
                    adapter?.setList(result)
                    // A full refresh is needed because setList swaps the backing data wholesale.
                    adapter?.notifyDataSetChanged()
                }

                override fun onCancel() {}
            })
    }

    private fun choicePhotoWrapper() {
        // If the call returns true, the picker opens at once; otherwise it opens from
        // onAllPermissionGranted once request code PRC_PHOTO_PICKER comes back granted.
        if (CheckPermissionUtils.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                ),
                PRC_PHOTO_PICKER
            )
        ) {
            choicePhoto()
        }
    }

    override fun onAllPermissionGranted(requestCode: Int, permissions: Array<out String>) {
        super.onAllPermissionGranted(requestCode, permissions)
        when (requestCode) {
            // Only the photo-picker request code reacts here; other codes are ignored.
            PRC_PHOTO_PICKER -> choicePhoto()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_commit -> {
                // Trimming makes whitespace-only input count as empty, which triggers the toast
                // and the shake.
                val edtContent = binding.editText.text.toString().trim()
                if (edtContent.isEmpty()) {
                    showToast("请填写反馈内容！")
                    binding.editText.showShakeAnimation()
                    return
                }

                val selectList = adapter!!.data
                // With no images, addFeedback receives a null list instead of an empty one.
                if (selectList == null || selectList.isEmpty()) {
                    feedbackViewModel.addFeedback(suggest = edtContent, originImgUri = null)
                } else {
                    val photoList: MutableList<String> = ArrayList()
                    // Path precedence per image is compressed, then cropped, then real. A cropped
                    // but uncompressed image sends cutPath.
                    for (media in selectList) {
                        if (media.isCompressed) {
                            photoList.add(media.compressPath)
                        } else if (media.isCut) {
                            photoList.add(media.cutPath)
                        } else {
                            photoList.add(media.realPath)
                        }
                    }
                    feedbackViewModel.addFeedback(suggest = edtContent, originImgUri = photoList)
                }
            }
        }
    }

    companion object {
        /**
         * Shared by choicePhotoWrapper and onAllPermissionGranted to match the permission result
         * to the picker.
         */
        private const val PRC_PHOTO_PICKER = 100
        private const val MAX_SELECT_NUM = 9

        /**
         * 反馈
         */
        const val TYPE_FEEDBACK = 1

        /**
         * 举报用户
         */
        const val TYPE_REPORT_USER = 2

        /**
         * 举报群聊
         */
        const val TYPE_REPORT_GROUP = 3

        /**
         * Launches the page with "type" set; pass one of the TYPE_ constants so initView finds a
         * matching title.
         */
        fun start(context: Context, type: Int) {
            val intent = Intent(context, FeedbackActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }
}
