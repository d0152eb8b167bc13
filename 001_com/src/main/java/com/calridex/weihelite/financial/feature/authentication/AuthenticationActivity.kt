/*
 * Runs the identity verification screen: it loads the saved verification record, shows a page for
 * its state, and lets the user submit again. The record arrives through authResultScan and fills
 * authStatus, and onClick needs authStatus before it does anything. Card type 1 uses a typed form:
 * Commit checks the name and number and calls realNameAuth, and the answer comes back through the
 * authResult observer. Any other type uses a photo layout: images from the camera or a scan come
 * back in onActivityResult, and Next copies them into the shared view model before it adds
 * FillCardInfoFragment. Once a finished or pending page is shown, canFinish makes Back close the
 * activity.
 */
package com.calridex.weihelite.financial.feature.authentication

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.isVisible
import com.google.gson.Gson
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityAuthenticationBinding
import com.calridex.weihelite.financial.feature.authentication.viewmodel.AuthenticationViewModel
import com.calridex.weihelite.financial.feature.me.dialog.TwoOptionDialog
import com.calridex.weihelite.financial.model.api.auth.AuthResult
import com.calridex.weihelite.financial.model.entity.auth.IDCardInfoBack
import com.calridex.weihelite.financial.model.entity.auth.IDCardInfoFront
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.kt.ext.showShakeAnimation
import com.calridex.weihelite.microkernel.utils.StringUtil
import com.calridex.weihelite.microkernel.utils.imageloader.GlideEngine
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.utils.ToastUtils
import com.calridex.weihelite.ui.dialog.CommonDialog
import com.calridex.weihelite.ui.fragment.AuthenticationSuccessFragment
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

class AuthenticationActivity : BaseSettingToolbarActivity<ActivityAuthenticationBinding>(),
    View.OnClickListener {
    /**
     * Stays null until the first authResultScan success arrives. onClick ignores every tap while
     * it is null, and its auditStatus decides whether the ID photos may be replaced.
     */
    var authStatus: AuthResult? = null
    private val authenticationViewModel: AuthenticationViewModel by viewModels()
    /**
     * Local file path of a newly taken front photo. forwardImgUrl holds the picture already stored
     * on the server, and the Next check accepts either one. Taking a new plain photo clears the
     * URL so the local file is used instead. The back pair follows the same rule.
     */
    private var forwardImgUri: String? = null
    var forwardImgUrl: String? = null
    private var backImgUri: String? = null
    var backImgUrl: String? = null
    /**
     * Name and number used for a type 1 submission and on the result pages. They are filled from
     * the input fields on Commit, from a front scan, or from a stored pending or rejected record.
     */
    var realName: String = ""
    var idCardNum: String = ""
    /**
     * Set once a finished or pending page is shown, so that Back closes the activity outright.
     */
    var canFinish: Boolean = false
    /**
     * True for card type 1, the same value that makes updateTypeUI show the typed input form. In
     * that mode the photo taps use the scan request codes.
     */
    fun isScan(): Boolean {
        return idType == 1
    }

    /**
     * Either 1 or 2, as picked in the type dialog. The loaded record always resets it to 1.
     */
    var idType = 1

    /**
     * Opens the camera through PictureSelector for one image, with free cropping at full quality.
     * The result comes back in onActivityResult under rCode, so it is read there only for the two
     * plain photo codes.
     */
    private fun choicePhoto(
        rCode: Int
    ) {
        PictureSelector.create(this).openCamera(
            PictureMimeType.ofImage()
        ).imageEngine(GlideEngine.createGlideEngine()).isCamera(true).isPreviewImage(true)
            .selectionMode(
                PictureConfig.SINGLE
            ).imageSpanCount(3).isWeChatStyle(true).isEnableCrop(true).freeStyleCropEnabled(true)
            .cutOutQuality(100).isGif(false).forResult(rCode)
    }

    /**
     * Asks for storage and camera permission under rCode. Only the two plain photo codes open the
     * camera from here. The same codes are routed again in onAllPermissionGranted, so the request
     * still continues after a later grant.
     */
    private fun choicePhotoWrapper(
        isFront: Boolean,
        rCode: Int
    ) {
        if (requestPermissionsUseUtils(
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                ), rCode
            )
        ) {
            when (rCode) {
                RC_FORWARD_PHOTO -> choicePhoto(RC_FORWARD_PHOTO)
                RC_BACK_PHOTO -> choicePhoto(RC_BACK_PHOTO)
            }
        }
    }


    /**
     * Wires every tappable view to onClick. The back arrow goes through onBackPressed, so the
     * canFinish rule applies to it too.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        setTitleText(getString(R.string.micro_auth_title))
        binding.imIdCardForward.setOnClickListener(this)
        binding.imIdCardBack.setOnClickListener(this)
        binding.btnCommit.setOnClickListener(this)
        binding.tvUploadIdCardForward.setOnClickListener(this)
        binding.tvUploadIdCardBack.setOnClickListener(this)
        getLeftImage()?.setOnClickListener { onBackPressed() }

        binding.btnNext.setOnClickListener(this)


    }

    /**
     * Registers both observers, then asks for the saved verification record. That record sets
     * authStatus, and without it onClick does nothing.
     */
    override fun initViewModel() {
        super.initViewModel()
        authenticationViewModel.authResult.observe(this) { resources ->
            showLoading(resources, "提交实名验证中…")
            doSuccessDataCanNull(resources) {
                // Type 1 submits the name and number held in this activity. Other types read them
                // from the view model's idCardNum and realName, which this activity never writes.
                val idcard = if (idType == 1) {
                    idCardNum
                } else {
                    authenticationViewModel.idCardNum.value
                }
                val realName =
                    if (idType == 1) {
                        this.realName
                    } else {
                        authenticationViewModel.realName.value
                    }
                val title = "姓名: " + StringUtil.getStarString(realName, 0, 1)
                // A res of 1 means accepted: the finished page is added and both buttons are
                // removed. Any other value first shows resMsg in a dialog that has only a confirm
                // button.
                if (resources.data!!.res == 1) {
                    binding.btnCommit.visibility = View.GONE
                    binding.btnNext.visibility = View.GONE
                    canFinish = true
                    addFragment(
                        AuthenticationSuccessFragment.newInstance(
                            R.drawable.ic_auth_success,
                            "实名认证已完成",
                            "$title\n\n证件号码: ${StringUtil.getStarString(idcard, 1, 1)}"
                        ), false, false
                    )
                } else {
                    val builder = CommonDialog.Builder()
                    builder.setContentMessage(resources.data!!.resMsg)
                    builder.setIsOnlyConfirm(true)
                    builder.setDialogButtonClickListener(object :
                        CommonDialog.OnDialogButtonClickListener {
                        override fun onPositiveClick(v: View?, bundle: Bundle?) {
                            // After the user confirms, res 0 leads to the pending page and res 2
                            // empties both input fields for a retry. Any other value just closes
                            // the dialog.
                            if (resources.data!!.res == 0) {
                                canFinish = true

                                addFragment(
                                    AuthenticationSuccessFragment.newInstance(
                                        R.drawable.ic_auth_progressing,
                                        "实名认证审核中",
                                        "$title\n\n证件号码: ${
                                            StringUtil.getStarString(
                                                idcard,
                                                1,
                                                1
                                            )
                                        }"
                                    ), false, false
                                )
                            } else if (resources.data!!.res == 2) {
                                binding.cetRealName.setText("")
                                binding.cetIdCard.setText("")
                            }
                        }

                        override fun onNegativeClick(v: View?, bundle: Bundle?) {}
                    })
                    builder.build().show(supportFragmentManager, "CommonDialog")
                }
            }
        }
        // Handles the saved record. The card type is forced to 1 before it is copied into idType,
        // so updateTypeUI resets the layout, the placeholder images and the Commit button first.
        // The status steps below must run after it, or its settings would overwrite theirs.
        authenticationViewModel.authResultScan.observe(this) {
            doSuccess(it) {
                it.idType = 1
                authStatus = it
                idType = it.idType
                binding.cetType.setText(AuthResult.getCardTypeName(it.idType))
                updateTypeUI()
                val title = "姓名: " + StringUtil.getStarString(it.realName, 0, 1)

                // auditStatus 1 is pending: the pending page is added, the notice banner appears,
                // both buttons become invisible and the type field is locked. Status 2 is finished
                // and shows the finished page. Status -1 is rejected and puts noPassReason in the
                // banner. Status 0 has no branch here.
                when (it.auditStatus) {
                    1 -> {
                        addFragment(
                            AuthenticationSuccessFragment.newInstance(
                                R.drawable.ic_auth_progressing,
                                "实名认证审核中",
                                "$title\n\n证件号码: ${StringUtil.getStarString(it.idCard, 1, 1)}"
                            ), false, false
                        )

                        binding.reasonConstraintLayout.visibility = View.VISIBLE
                        binding.ivReasonNotify.visibility = View.VISIBLE
                        binding.ivReasonClose.visibility = View.VISIBLE
                        binding.tvAuthReasonTitle.text = "实名认证审核中"

                        binding.btnCommit.visibility = View.INVISIBLE
                        binding.btnNext.visibility = View.INVISIBLE

                        binding.cetType.isEnabled = false

                    }
                    2 -> {
                        binding.reasonConstraintLayout.isVisible = false
                        binding.btnCommit.visibility = View.GONE
                        binding.btnNext.visibility = View.GONE
                        addFragment(
                            AuthenticationSuccessFragment.newInstance(
                                R.drawable.ic_auth_success,
                                "实名认证已完成",
                                "$title\n\n证件号码: ${StringUtil.getStarString(it.idCard, 1, 1)}"
                            ), false, false
                        )
                    }
                    -1 -> {
                        binding.ivReasonNotify.visibility = View.VISIBLE
                        binding.ivReasonClose.visibility = View.VISIBLE
                        binding.reasonConstraintLayout.isVisible = true
                        binding.tvAuthReasonTitle.text = "实名认证不通过，请重新上传"
                        binding.tvReasonContent.text = it.noPassReason
                    }
                }
                // For pending or rejected records, the stored pictures, name and number are loaded
                // back, so a new submission can reuse them. The stored URLs pass the Next check
                // without new photos.
                if (it.auditStatus == -1 || it.auditStatus == 1) {
                    ImageLoadManager.loadImage(binding.imIdCardForward, it.idCardPic1)
                    ImageLoadManager.loadImage(binding.imIdCardBack, it.idCardPic2)
                    binding.ivReasonClose.setOnClickListener(this)
                    forwardImgUrl = it.idCardPic1
                    backImgUrl = it.idCardPic2
                    realName = it.realName
                    idCardNum = it.idCard
                }
                // Only states 0 and -1 accept new photos in onClick, so only they show the add
                // icons.
                if (it.auditStatus == -1 || it.auditStatus == 0) {
                    binding.ivAddPicForward.visibility = View.VISIBLE
                    binding.ivAddPicBackward.visibility = View.VISIBLE
                }
            }
        }
        authenticationViewModel.requestAuthResultScan()
    }

    /**
     * Codes 102 and 103 carry a PictureSelector result. Codes 202 and 203 carry an Intent with the
     * parsed card as JSON in the "data" extra and the image file in "path". Results other than
     * RESULT_OK are ignored.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == RC_FORWARD_PHOTO) {
            val result: List<LocalMedia>? = PictureSelector.obtainMultipleResult(data)
            // Only the first selected item is used. A null or empty list leaves the current
            // picture unchanged.
            result?.takeIf { it.isNotEmpty() }?.get(0)?.let {
                // Prefers the compressed file, then the cropped one, then the original path.
                // Clearing forwardImgUrl makes Next send this local file instead of the stored
                // picture.
                val path: String? = it.compressPath ?: it.cutPath ?: it.realPath
                forwardImgUri = path
                forwardImgUrl = null
                ImageLoadManager.loadImage(binding.imIdCardForward, path)
            }
        } else if (resultCode == RESULT_OK && requestCode == RC_BACK_PHOTO) {
            val result: List<LocalMedia>? = PictureSelector.obtainMultipleResult(data)
            result?.takeIf { it.isNotEmpty() }?.get(0)?.let {
                val path: String? = it.compressPath ?: it.cutPath ?: it.realPath
                backImgUri = path
                backImgUrl = null
                ImageLoadManager.loadImage(binding.imIdCardBack, path)
            }
        } else if (resultCode == RESULT_OK && requestCode == RC_FORWARD_PHOTO__SCAN) {
            // The front scan also supplies the name and card number. They replace realName and
            // idCardNum and go into the view model together with the image path.
            val front: IDCardInfoFront =
                Gson().fromJson(data?.getStringExtra("data"), IDCardInfoFront::class.java)
            val path = data?.getStringExtra("path")
            forwardImgUri = path
            ImageLoadManager.loadImage(binding.imIdCardForward, path)
            realName = front.name
            idCardNum = front.cardNumber
            authenticationViewModel.idCardInfoFront.value = front
            authenticationViewModel.imgFront.value = path
        } else if (resultCode == RESULT_OK && requestCode == RC_BACK_PHOTO_SCAN) {
            // The back scan adds only the card data and the image; the name and number stay as
            // they are.
            val back: IDCardInfoBack =
                Gson().fromJson(data?.getStringExtra("data"), IDCardInfoBack::class.java)
            val path = data?.getStringExtra("path")
            backImgUri = path
            ImageLoadManager.loadImage(binding.imIdCardBack, path)
            authenticationViewModel.idCardInfoBack.value = back
            authenticationViewModel.imgBack.value = path
        }
    }

    /**
     * Continues a photo request once permissions are granted. Scan codes start nothing here, the
     * same as in choicePhotoWrapper.
     */
    override fun onAllPermissionGranted(
        requestCode: Int,
        permissions: Array<out String>
    ) {
        super.onAllPermissionGranted(requestCode, permissions)
        when (requestCode) {
            RC_FORWARD_PHOTO -> choicePhoto(RC_FORWARD_PHOTO)
            RC_BACK_PHOTO -> choicePhoto(RC_BACK_PHOTO)
        }
    }

    /**
     * When canFinish is set, Back closes the activity at once instead of going through the
     * parent's back handling.
     */
    override fun onBackPressed() {
        if (canFinish) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Every tap is dropped until authStatus is loaded. The photo areas respond only in states 0
     * and -1. Both the text and the image for a side pick the scan code when isScan is true and
     * the plain code otherwise.
     */
    override fun onClick(v: View?) {
        authStatus?.let {
            when (v?.id) {
                R.id.tv_upload_id_card_forward -> {
                    if (authStatus?.auditStatus == 0 || authStatus?.auditStatus == -1) {
                        if (isScan()) {
                            choicePhotoWrapper(true, RC_FORWARD_PHOTO__SCAN)
                        } else {
                            choicePhotoWrapper(true, RC_FORWARD_PHOTO)

                        }
                    }
                }
                R.id.tv_upload_id_card_back -> {
                    if (authStatus?.auditStatus == 0 || authStatus?.auditStatus == -1) {
                        if (isScan()) {
                            choicePhotoWrapper(false, RC_BACK_PHOTO_SCAN)
                        } else {
                            choicePhotoWrapper(false, RC_BACK_PHOTO)

                        }
                    }
                }
                R.id.im_id_card_forward -> {
                    if (authStatus?.auditStatus == 0 || authStatus?.auditStatus == -1) {
                        if (isScan()) {
                            choicePhotoWrapper(true, RC_FORWARD_PHOTO__SCAN)
                        } else {
                            choicePhotoWrapper(true, RC_FORWARD_PHOTO)
                        }
                    }
                }
                R.id.im_id_card_back -> {
                    if (authStatus?.auditStatus == 0 || authStatus?.auditStatus == -1) {
                        if (isScan()) {
                            choicePhotoWrapper(false, RC_BACK_PHOTO_SCAN)
                        } else {
                            choicePhotoWrapper(false, RC_BACK_PHOTO)
                        }
                    }
                }
                R.id.btn_next -> {
                    // Each side needs either a new local photo or a non-empty stored URL. For
                    // example, a rejected record with both URLs passes even when no new photo was
                    // taken. Both pairs and the type go to the view model before
                    // FillCardInfoFragment is added.
                    if ((forwardImgUri == null && forwardImgUrl.isNullOrEmpty())) {
                        ToastUtils.showToast(R.string.micro_auth_forward_no_null)
                        binding.imIdCardForward.showShakeAnimation()
                        return
                    }
                    if (backImgUri == null && backImgUrl.isNullOrEmpty()) {
                        ToastUtils.showToast(R.string.micro_auth_back_no_null)
                        binding.imIdCardBack.showShakeAnimation()
                        return
                    }
                    authenticationViewModel.imgFront.value = forwardImgUri
                    authenticationViewModel.imgBack.value = backImgUri
                    authenticationViewModel.imgFrontUrl.value = forwardImgUrl
                    authenticationViewModel.imgBackUrl.value = backImgUrl
                    authenticationViewModel.cardType.value = idType

                    addFragment(FillCardInfoFragment(), true, true)

                }
                R.id.btn_commit -> {
                    // After trimming, the number must have at least 15 characters, so an
                    // 8-character entry is rejected. The name must have at least 2 characters. The
                    // first field that fails shakes, and the remaining fields are not checked.
                    idCardNum = binding.cetIdCard.text.toString().trim()
                    realName = binding.cetRealName.text.toString().trim()
                    if (idCardNum.isEmpty() || idCardNum.length < 15) {
                        ToastUtils.showToast(R.string.micro_auth_id_card_number_no_null)
                        binding.cetIdCard.showShakeAnimation()
                        return
                    }
                    if (realName.isEmpty()) {
                        ToastUtils.showToast(R.string.micro_auth_real_name_no_null)
                        binding.cetRealName.showShakeAnimation()
                        return
                    }
                    if (realName.length < 2) {
                        ToastUtils.showToast(R.string.micro_auth_real_name_size_not_right)
                        binding.cetRealName.showShakeAnimation()
                        return
                    }
                    // Sends the type as a string, with only the name and number filled and every
                    // other slot empty or null. The answer arrives in the authResult observer.
                    authenticationViewModel.realNameAuth(
                        idType.toString(),
                        realName,
                        "",
                        "",
                        idCardNum,
                        "",
                        "",
                        "",
                        "",
                        null,
                        null,
                        "",
                        ""
                    )
                }
                R.id.iv_reason_close -> {
                    binding.reasonConstraintLayout.isVisible = false
                }
                // Index 0 maps to type 1 and index 1 to type 2, and the field shows the chosen
                // name. All four picture references are cleared, so photos taken for the old type
                // cannot pass the Next check.
                R.id.siv_id_type -> {
                    val arrs = arrayOf(AuthResult.getCardTypeName(1), AuthResult.getCardTypeName(2))
                    TwoOptionDialog().apply {
                        firstOptionText = arrs[0]
                        secondOptionText = arrs[1]
                        onDialogItemClickListener = {
                            when (it) {
                                0 -> {
                                    idType = 1
                                }
                            }
                            when (it) {
                                1 -> {
                                    idType = 2
                                }
                            }
                            binding.cetType.setText(arrs[it])
                            forwardImgUri = null
                            forwardImgUrl = null
                            backImgUri = null
                            backImgUrl = null
                            updateTypeUI()
                        }
                    }.show(supportFragmentManager, null)
                }
            }
        }
    }

    /**
     * Switches between the typed form with Commit for type 1 and the photo upload layout with Next
     * for any other type. It also resets both card pictures to that type's placeholders, so
     * callers must load any stored images after calling it.
     */
    fun updateTypeUI() {
        if (idType == 1) {
            binding.tvUploadIdCardBack.visibility = View.GONE
            binding.tvUploadIdCardForward.visibility = View.GONE

            binding.imIdCardForward.setImageResource(R.drawable.id_card_front)
            binding.imIdCardBack.setImageResource(R.drawable.id_card_back)

            binding.ivAddPicForward.visibility = View.VISIBLE
            binding.ivAddPicBackward.visibility = View.VISIBLE



            binding.tvIdCardForwardTitle.text = "上传身份证人像面照"
            binding.tvIdCardBackTitle.text = "上传身份证国徽面照"


            binding.clInput.visibility = View.VISIBLE
            binding.clScan.visibility = View.GONE

            binding.btnNext.visibility = View.GONE
            binding.btnCommit.visibility = View.VISIBLE

        } else {
            binding.tvUploadIdCardBack.visibility = View.VISIBLE
            binding.tvUploadIdCardForward.visibility = View.VISIBLE

            binding.imIdCardForward.setImageResource(R.drawable.ic_card_front_other)
            binding.imIdCardBack.setImageResource(R.drawable.ic_card_back_other)

            binding.ivAddPicForward.visibility = View.GONE
            binding.ivAddPicBackward.visibility = View.GONE
            binding.tvIdCardForwardTitle.text = "上传人像面照"
            binding.tvIdCardBackTitle.text = "上传国徽面照"


            binding.clInput.visibility = View.GONE
            binding.clScan.visibility = View.VISIBLE

            binding.btnNext.visibility = View.VISIBLE
            binding.btnCommit.visibility = View.GONE

        }
    }

    /**
     * Codes 102 and 103 request a plain camera photo, and 202 and 203 a card scan.
     * onActivityResult uses these values to tell the two result formats apart.
     */
    companion object {
        private const val RC_FORWARD_PHOTO = 102
        private const val RC_BACK_PHOTO = 103

        private const val RC_FORWARD_PHOTO__SCAN = 202
        private const val RC_BACK_PHOTO_SCAN = 203

    }
}
