/*
 * Collects a merchant's bank-card payout details (holder name, card number, opening bank and a
 * card photo) and submits them as collection mode 3 through PaymentMethodViewModel. The launch
 * extra canEdit, read in initData, decides whether the fields, delete icon, confirm button and
 * bank chooser are active. initViewModel prefills the form from getMerchantInfo, fetches the bank
 * list on the first tap of the bank row, and wires the confirm button. Photos come from
 * PictureSelector after a permission check. onImageSelect and onImageDelete keep imgUri,
 * isImageSelected and the image views in step, and submit reads that shared state.
 */
package com.calridex.weihelite.financial.feature.payment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.viewModels
import com.bigkoo.pickerview.view.a
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityBankCardCollectBinding
import com.calridex.weihelite.financial.feature.me.viewmodel.BankCardViewModel
import com.calridex.weihelite.financial.feature.payment.viewmodel.PaymentMethodViewModel
import com.calridex.weihelite.financial.model.api.bank.Bank
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.kt.ext.hideInput
import com.calridex.weihelite.kt.ext.showShakeAnimation
import com.calridex.weihelite.microkernel.utils.imageloader.GlideEngine
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.utils.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

class BankCardCollectActivity :
    BaseSettingToolbarActivity<ActivityBankCardCollectBinding>() {
    companion object {
        /**
         * Passed as the mode argument to setMerchantCollect on every submission from this screen.
         */
        const val MODE_BANK_CARD = 3
        /**
         * Request code shared by the gallery launch, the permission request and the result
         * handlers; the literal 102 used in initView and onActivityResult has the same value.
         */
        private const val RC_PHOTO = 102

        const val PARAM_CAN_EDIT = "canEdit"

        @JvmOverloads
        fun openBanCardCollect(context: Context, canEdit: Boolean = true) {
            context.startActivity(Intent(context, BankCardCollectActivity::class.java).also {
                it.putExtra(PARAM_CAN_EDIT, canEdit)
            })
        }
    }

    private val paymentMethodViewModel by viewModels<PaymentMethodViewModel>()
    private val bankCardViewModel by viewModels<BankCardViewModel>()


    /**
     * Display names for the picker, rebuilt from bankList so that index i in both lists refers to
     * the same bank.
     */
    private val bankStringList: MutableList<String> = arrayListOf()
    /**
     * Null until the first successful getBankList response; a non-empty list lets later taps skip
     * the fetch.
     */
    var bankList: List<Bank>? = null
    /**
     * Holds either a photo URL from merchant info or a local path from the picker; submit branches
     * on whether it contains "http".
     */
    var imgUri: String? = null
    /**
     * Tracks whether the upload tile shows a photo; imgUri survives a deletion, so submit checks
     * this flag as well.
     */
    private var isImageSelected: Boolean = false

    //bank of dep
    var selectBankName: String? = null
    /**
     * Defaults to true when the extra is absent, matching the default of openBanCardCollect.
     */
    private var canEdit = true

    /**
     * Opens a single-pick image gallery with a camera entry, preview and free-form crop at quality
     * 100, excluding GIFs; the result arrives in onActivityResult under requestCode.
     */
    private fun choicePhoto(requestCode: Int) {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .isCamera(true)
            .isPreviewImage(true)
            .selectionMode(PictureConfig.SINGLE)
            .imageSpanCount(3)
            .isWeChatStyle(true)
            .isEnableCrop(true)
            .freeStyleCropEnabled(true)
            .cutOutQuality(100)
            .isGif(false)
            .forResult(requestCode)
    }

    /**
     * Opens the gallery at once only when requestPermissionsUseUtils returns true; otherwise
     * onAllPermissionGranted opens it for RC_PHOTO.
     */
    private fun choicePhotoWrapper(requestCode: Int) {
        if (requestPermissionsUseUtils(
                arrayOf(
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.CAMERA"
                ), requestCode
            )
        ) {
            choicePhoto(requestCode)
        }
    }

    override fun initData(savedInstanceState: Bundle?): Boolean {
        canEdit = intent.getBooleanExtra(PARAM_CAN_EDIT, true)
        return super.initData(savedInstanceState)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText("银行卡收款")
        showDivider()
        // Read-only mode locks both text fields, hides their clear icons and removes the delete
        // and confirm controls.
        if (!canEdit) {
            binding.etName.isEnabled = false
            binding.etName.setClearDrawableNeverShow(true)
            binding.etAccount.isEnabled = false
            binding.etAccount.setClearDrawableNeverShow(true)
            binding.ivImgDelete.visibility = View.GONE
            binding.btnConfirm.visibility = View.GONE
        }
        binding.ivImgDelete.setOnClickListener {
            onImageDelete()
        }

        // With no photo, a tap starts picking; with a photo, it opens PhotoDeleteActivity on the
        // current imgUri.
        binding.ivImgUpload.setOnClickListener {
            if (!isImageSelected) {
                choicePhotoWrapper(102)
            } else {
                // imgUri is non-null here because isImageSelected only becomes true in
                // onImageSelect, which every caller reaches after setting imgUri.
                PhotoDeleteActivity.openPhoto(this, imgUri!!, canEdit)
            }
        }
    }

    /**
     * Throws if bankList is null; it is only called right after bankList is assigned a successful
     * result.
     */
    fun initBankStringList() {
        bankStringList.clear()
        bankList!!.forEach {
            bankStringList.add(it.bankName)
        }
    }


    /**
     * Resets the tile to the camera placeholder but leaves imgUri unchanged, so submit relies on
     * isImageSelected.
     */
    private fun onImageDelete() {
        binding.ivImgUpload.scaleType = ImageView.ScaleType.CENTER
        binding.ivImgUpload.setImageResource(R.drawable.ic_take_photo)
        binding.ivImgDelete.visibility = View.GONE
        isImageSelected = false
    }

    /**
     * Requires imgUri to be set, since the !! throws otherwise; the delete icon appears only in
     * editable mode.
     */
    fun onImageSelect() {
        binding.ivImgUpload.scaleType = ImageView.ScaleType.CENTER_CROP
        if (imgUri!!.contains("http")) {
            ImageLoadManager.loadImage(binding.ivImgUpload, imgUri)
        } else {
            ImageLoadManager.loadImage(binding.ivImgUpload, imgUri)
        }
        if (canEdit)
            binding.ivImgDelete.visibility = View.VISIBLE
        isImageSelected = true
    }


    /**
     * Hides the keyboard, then builds a picker over bankStringList. The callback's first index
     * selects from bankList, which relies on both lists sharing order, and stores that bank's name
     * in selectBankName and in the bank label.
     */
    fun openBankPickView() {
        hideInput(this)
        val selectList: a<String> = com.bigkoo.pickerview.c.a(
            this
        ) { options1: Int, _: Int, _: Int, _: View? ->
            selectBankName = bankList!![options1].bankName
            binding.tvBankName.text = bankList!![options1].bankName
        }.I("银行选择")
            .n(Color.BLACK)
            .C(Color.BLACK)
            .k(20)
            .m(window.decorView.findViewById<ViewGroup>(android.R.id.content))
            .b()
        selectList!!.G(bankStringList)
        selectList!!.x()
    }


    override fun initViewModel() {
        super.initViewModel()
        // Prefills each field only when the server value is non-empty, leaving the view untouched
        // otherwise; a photo URL also marks the image as selected.
        paymentMethodViewModel.merchantInfoResult.observe(this) {
            it.doSuccess {
                if (!it.bankCardholder.isNullOrEmpty()) binding.etName.setText(it.bankCardholder)
                if (!it.bankCardAccount.isNullOrEmpty()) binding.etAccount.setText(it.bankCardAccount)
                if (!it.bankCardOpenName.isNullOrEmpty()) {
                    binding.tvBankName.text = it.bankCardOpenName
                    selectBankName = it.bankCardOpenName
                }
                if (!it.bankCardPhoto.isNullOrEmpty()) {
                    imgUri = it.bankCardPhoto
                    onImageSelect()
                }
            }
        }
        paymentMethodViewModel.getMerchantInfo()
        if (canEdit) {
            binding.clBankCardType.setOnClickListener {
                // Each tap while bankList is null or empty calls getBankList again and observes
                // its result; once the load succeeds, the picker opens straight away.
                if (bankList.isNullOrEmpty())
                    bankCardViewModel.getBankList().observe(this) {
                        it.doSuccess {
                            bankList = it
                            initBankStringList()
                            openBankPickView()
                        }
                    }
                else
                    openBankPickView()
            }
        } else {
            binding.ivBankTypeMore.visibility = View.GONE
        }

        // Checks run in order: name, card number, bank, photo. The first failure shows a toast,
        // shakes the field for the first three checks and stops. Input is trimmed, so
        // whitespace-only text counts as empty.
        binding.btnConfirm.setOnClickListener {
            val accountName = binding.etName.text.trim().toString()
            val account = binding.etAccount.text.trim().toString()
            if (accountName.isEmpty()) {
                ToastUtils.showToast("请输入持卡人名称")
                binding.etName.showShakeAnimation()
                return@setOnClickListener
            }
            if (account.isEmpty()) {
                ToastUtils.showToast("请输入银行卡号")
                binding.etAccount.showShakeAnimation()
                return@setOnClickListener
            }
            if (selectBankName.isNullOrEmpty()) {
                ToastUtils.showToast("请选择开户行")
                binding.tvBankName.showShakeAnimation()
                return@setOnClickListener
            }
            if (imgUri.isNullOrEmpty() || !isImageSelected) {
                ToastUtils.showToast("请上传银行卡")
                return@setOnClickListener
            }
            // A value containing "http", such as the merchant-info photo URL, is sent as a String;
            // anything else is wrapped with Uri.parse for the other setMerchantCollect overload.
            if (imgUri!!.contains("http")) {
                paymentMethodViewModel.setMerchantCollect(
                    MODE_BANK_CARD, accountName,
                    account, imgUri!!,
                    selectBankName
                ).observe(this) {
                    // showLoading receives every emitted state; on success, even with null data,
                    // the screen shows a toast and closes.
                    showLoading(it)
                    it.doSuccessDataCanNull {
                        ToastUtils.showToast("设置成功，等待审核")
                        finish()
                    }
                }
                return@setOnClickListener
            } else {
                paymentMethodViewModel.setMerchantCollect(
                    MODE_BANK_CARD, accountName,
                    account, Uri.parse(imgUri),
                    selectBankName
                ).observe(this) {
                    showLoading(it)
                    it.doSuccessDataCanNull {
                        ToastUtils.showToast("设置成功，等待审核")
                        finish()
                    }
                }
                return@setOnClickListener
            }
        }


    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == 102) {
            // 图片选择结果回调
            val selectList = PictureSelector.obtainMultipleResult(data) ?: return
            if (selectList.size != 0) {
                // Uses the compressed path first, then the cropped path, then the real path of the
                // first pick; for example, a cropped but uncompressed image yields cutPath.
                if (selectList[0].compressPath != null) {
                    imgUri = selectList[0].compressPath
                } else if (selectList[0].cutPath != null) {
                    imgUri = selectList[0].cutPath
                } else {
                    imgUri = selectList[0].realPath
                }
                onImageSelect()
            }
        } else if (resultCode == RESULT_OK && requestCode == 108) {
            // A successful 108 result clears the photo only when its isDelete extra is true; null
            // data or a missing extra counts as false.
            val isDelete = data?.getBooleanExtra("isDelete", false) == true
            if (isDelete) {
                onImageDelete()
            }
        }
    }

    /**
     * Only the photo request code reopens the gallery once every requested permission is granted.
     */
    override fun onAllPermissionGranted(requestCode: Int, permissions: Array<out String>) {
        super.onAllPermissionGranted(requestCode, permissions)
        if (requestCode == RC_PHOTO) {
            choicePhoto(RC_PHOTO)
        }
    }
}
