/*
 * Shows one image full screen from a URI passed in the intent, with an optional delete action that
 * reports back to the calling activity. openPhoto starts the screen for a result under
 * REQUEST_CODE_PHOTO_DELETE, and initData reads the extras before initView builds the toolbar and
 * loads the image. Pressing delete returns RESULT_OK with IS_DELETE set to true, while leaving any
 * other way sets no result, so the caller should check both the request code and that extra.
 */
package com.calridex.weihelite.financial.feature.payment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.calridex.weihelite.databinding.ActivityPhotoDeleteBinding
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.getPx
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.utils.ToastUtils

/**
 * 1.大图预览界面，提供右上角删除按钮
 */
class PhotoDeleteActivity : BaseSettingToolbarActivity<ActivityPhotoDeleteBinding>() {

    private lateinit var imgUri: String
    private var showDelete: Boolean = true

    override fun initData(savedInstanceState: Bundle?): Boolean {
        try {
            // A missing URI extra makes !! throw, and the catch shows a toast and finishes the
            // screen.
            imgUri = intent.getStringExtra(PARAM_IMG_URI)!!
            // Without the extra, the delete action is shown.
            showDelete = intent.getBooleanExtra(SHOW_DELETE, true)
        } catch (ex: NullPointerException) {
            ToastUtils.showToast("传入参数为空")
            finish()
        }
        return super.initData(savedInstanceState)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText("")
        if (showDelete) {
            getRightText()?.apply {
                text = "删除"
                textSize = getPx(14f)
                // The caller does the actual removal once it receives IS_DELETE, and this screen
                // only signals the choice.
                this.setOnClickListener {
                    val intent = Intent()
                    intent.putExtra(IS_DELETE, true)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
        ImageLoadManager.loadImage(binding.ivPhotoView, imgUri)
    }

    companion object {
        /**
         * Gives Java callers a two-argument overload in which showDelete defaults to true.
         */
        @JvmOverloads
        fun openPhoto(activity: Activity, imgUri: String, showDelete: Boolean = true) {
            val intent = Intent(activity, PhotoDeleteActivity::class.java)
            intent.putExtra(PARAM_IMG_URI, imgUri)
            intent.putExtra(SHOW_DELETE, showDelete)
            activity.startActivityForResult(intent, REQUEST_CODE_PHOTO_DELETE)
        }

        private const val PARAM_IMG_URI = "imgUri"

        const val SHOW_DELETE = "showDelete"
        /**
         * Result extra key that callers read in onActivityResult to tell whether deletion was
         * asked for.
         */
        const val IS_DELETE = "isDelete"

        const val REQUEST_CODE_PHOTO_DELETE = 108
    }
}
