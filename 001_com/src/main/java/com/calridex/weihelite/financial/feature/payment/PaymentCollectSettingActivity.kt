/*
 * Lets a merchant set up an Alipay or WeChat payment-collection entry with a payee name, an
 * account and a QR-code image, or only view it when editing is off. Launch extras choose the mode
 * and edit flag. The screen then loads the merchant info through PaymentMethodViewModel and
 * pre-fills the fields. The image comes from the gallery picker, after a permission check, or from
 * the server as an http URL. Confirm validates the inputs and sends either the URL string or a
 * parsed local Uri.
 */
package com.calridex.weihelite.financial.feature.payment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityPaymentCollectionSettingBinding
import com.calridex.weihelite.financial.feature.payment.viewmodel.PaymentMethodViewModel
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.kt.ext.showShakeAnimation
import com.calridex.weihelite.microkernel.utils.imageloader.GlideEngine
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.utils.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType

class PaymentCollectSettingActivity : BaseSettingToolbarActivity<ActivityPaymentCollectionSettingBinding>() {

    companion object {
        /**
         * Used both as the gallery request code and as the permission request code, so
         * onAllPermissionGranted can resume the picker with the same value.
         */
        private const val RC_PHOTO = 102

        const val MODE_ALIPAY = 1
        const val MODE_WECHAT = 2
        const val PARAM_CAN_EDIT = "canEdit"


        /**
         * Starts the screen with the mode and edit flag that initData reads back; canEdit defaults
         * to an editable screen.
         */
        fun openPaymentCollectionSetting(context: Context, mode: Int, canEdit: Boolean = true) {
            val i = Intent(context, PaymentCollectSettingActivity::class.java)
            i.putExtra("mode", mode)
            i.putExtra(PARAM_CAN_EDIT, canEdit)
            context.startActivity(i)
        }
    }

    private val paymentMethodViewModel: PaymentMethodViewModel by viewModels()
    /**
     * Any value other than MODE_ALIPAY or MODE_WECHAT matches no branch in initView or the
     * observer, so the title, tips and pre-filled fields stay unset.
     */
    var mode = MODE_WECHAT
    private var canEdit: Boolean = true

    /**
     * Holds either a server http URL or a local file path from the picker; the "http" prefix later
     * decides which setMerchantCollect overload is called.
     */
    var imgUri: String? = null
    /**
     * Delete clears this flag but leaves imgUri as it was, so confirm checks both values before it
     * submits.
     */
    private var isImageSelected = false


    /**
     * 选择照片
     */
    private fun choicePhoto(requestCode: Int) {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .isCamera(true)
            .isPreviewImage(true)
            .selectionMode(1)
            .imageSpanCount(3)// 每行显示个数
            .isWeChatStyle(true)// 是否开启微信图片选择风格
            .isEnableCrop(true)// 是否裁剪
            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
            .cutOutQuality(100)// 裁剪输出质量
            .isGif(false)// 是否显示gif图片
            .forResult(requestCode)
    }

    /**
     * 申请权限后选择收款码图片
     */
    private fun choicePhotoWrapper(requestCode: Int) {
        // A true result opens the picker at once; otherwise the picker only opens from
        // onAllPermissionGranted with the same request code.
        if (requestPermissionsUseUtils(
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                ),
                requestCode
            )
        ) {
            choicePhoto(requestCode)
        }
    }

    /**
     * 图片删除
     */
    private fun onImageDelete() {
        // Puts back the placeholder icon and clears the flag, so the next tap on the image opens
        // the picker again instead of the preview.
        binding.ivImgUpload.scaleType = ImageView.ScaleType.CENTER
        binding.ivImgUpload.setImageResource(R.drawable.ic_take_photo)
        binding.ivImgDelete.visibility = View.GONE
        isImageSelected = false
    }

    /**
     * 图片成功选择
     */
    fun onImageSelect() {
        // Requires imgUri to be non-null; every caller assigns it just before calling.
        binding.ivImgUpload.scaleType = ImageView.ScaleType.CENTER_CROP
        if (imgUri!!.startsWith("http")) {
            ImageLoadManager.loadImage(binding.ivImgUpload, imgUri)
        } else {
            ImageLoadManager.loadImage(binding.ivImgUpload, imgUri)
        }
        // The delete icon is shown only in edit mode, so a read-only screen can display the code
        // but never remove it.
        if (canEdit) binding.ivImgDelete.visibility = View.VISIBLE
        isImageSelected = true
    }

    override fun initData(savedInstanceState: Bundle?): Boolean {
        // Missing extras fall back to an editable WeChat screen.
        mode = intent.getIntExtra("mode", MODE_WECHAT)
        canEdit = intent.getBooleanExtra(PARAM_CAN_EDIT, true)
        return super.initData(savedInstanceState)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        when (mode) {
            MODE_ALIPAY -> {
                setTitleText("支付宝收款")
                binding.tvImgUploadTips.text = "上传支付宝收款码"
            }
            MODE_WECHAT -> {
                setTitleText("微信收款")
                binding.tvImgUploadTips.text = "上传微信收款码"
            }
        }

        // Read-only mode disables both inputs, suppresses their clear icons and hides delete and
        // confirm, so nothing can be submitted.
        if (!canEdit) {
            binding.etName.isEnabled = false
            binding.etName.setClearDrawableNeverShow(true)
            binding.etAccount.isEnabled = false
            binding.etAccount.setClearDrawableNeverShow(true)
            binding.ivImgDelete.visibility = View.GONE
            binding.btnConfirm.visibility = View.GONE
        }

        showDivider()

        //1、删除事件
        binding.ivImgDelete.setOnClickListener {
            onImageDelete()
        }

        //2、选图事件
        binding.ivImgUpload.setOnClickListener {
            // An empty slot opens the picker; a filled slot opens the preview screen and passes
            // the edit flag to it.
            if (!isImageSelected) {
                choicePhotoWrapper(RC_PHOTO)
            } else {
                PhotoDeleteActivity.openPhoto(this, imgUri!!, canEdit)
            }
        }
    }

    override fun initViewModel() {
        super.initViewModel()

        // Only non-empty server values overwrite the fields. A blank alipayName, for example,
        // leaves etName as it is. A stored QR code is shown and counts as selected.
        paymentMethodViewModel.merchantInfoResult.observe(this) {
            it.doSuccess {
                when (mode) {
                    MODE_ALIPAY -> {
                        if (!it!!.alipayName.isNullOrEmpty()) {
                            binding.etName.setText(it.alipayName)
                        }
                        if (!it.alipayAccount.isNullOrEmpty()) {
                            binding.etAccount.setText(it.alipayAccount)
                        }
                        if (!it.alipayQRCode.isNullOrEmpty()) {
                            imgUri = it.alipayQRCode
                            onImageSelect()
                        }
                    }
                    MODE_WECHAT -> {
                        if (!it!!.wechatName.isNullOrEmpty()) {
                            binding.etName.setText(it.wechatName)
                        }
                        if (!it.wechatAccount.isNullOrEmpty()) {
                            binding.etAccount.setText(it.wechatAccount)
                        }
                        if (!it.wechatQRCode.isNullOrEmpty()) {
                            imgUri = it.wechatQRCode
                            onImageSelect()
                        }
                    }
                }
            }
        }

        // Called after the observer is registered, so the result is delivered to it.
        paymentMethodViewModel.getMerchantInfo()

        binding.btnConfirm.setOnClickListener {
            // Trimming makes whitespace-only input count as empty.
            val name = binding.etName.text.trim().toString()
            val account = binding.etAccount.text.trim().toString()
            if (name.isEmpty()) {
                ToastUtils.showToast("请输入收款人名称")
                binding.etName.showShakeAnimation()
                return@setOnClickListener
            }
            if (account.isEmpty()) {
                ToastUtils.showToast("请输入帐号名称")
                binding.etAccount.showShakeAnimation()
                return@setOnClickListener
            }
            // Checks run in order: name, then account, then image. Only the first failing check
            // shows its toast, and the click stops there.
            if (imgUri.isNullOrEmpty() || !isImageSelected) {
                ToastUtils.showToast("请上传收款码")
                return@setOnClickListener
            }

            // A server URL is sent as a string. A local path such as one under /storage is parsed
            // into a Uri and goes through the other overload.
            if (imgUri!!.startsWith("http")) {
                paymentMethodViewModel.setMerchantCollect(mode, name, account, imgUri!!, null).observe(this) {
                    // The loading state follows each emission, and only a success result toasts
                    // and closes the screen.
                    showLoading(it)
                    it.doSuccessDataCanNull {
                        ToastUtils.showToast("设置成功，等待审核")
                        finish()
                    }
                }
            } else {
                val uri = Uri.parse(imgUri)
                paymentMethodViewModel.setMerchantCollect(mode, name, account, uri, null).observe(this) {
                    showLoading(it)
                    it.doSuccessDataCanNull {
                        ToastUtils.showToast("设置成功，等待审核")
                        finish()
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == RC_PHOTO) {
            // 图片选择结果回调
            val selectList = PictureSelector.obtainMultipleResult(data)
            if (selectList != null && selectList.isNotEmpty()) {
                // Prefers the compressed file, then the cropped file, then the original path.
                imgUri = selectList[0].compressPath ?: (selectList[0].cutPath ?: selectList[0].realPath)
                onImageSelect()
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 108 && data != null) {
            if (data.getBooleanExtra("isDelete", false)) {
                onImageDelete()
            }
        }
    }

    override fun onAllPermissionGranted(requestCode: Int, permissions: Array<out String>) {
        super.onAllPermissionGranted(requestCode, permissions)
        // Opens the picker that choicePhotoWrapper could not open before the permissions were
        // granted.
        if (requestCode == RC_PHOTO) {
            choicePhoto(RC_PHOTO)
        }
    }

}
