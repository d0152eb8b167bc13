/*
 * Shows the signed-in user's profile and lets them change the avatar, gender, region and
 * signature, and also opens the nickname, QR code and phone screens. initViewModel registers
 * observers and then asks accountInfoViewModel for the profile. The result is cached in userInfo
 * and copied into the views. Pending edits live in nullable fields that stay null until the user
 * changes something, and the commit sends null for every unchanged value. Changing the phone
 * number first verifies the trade password through checkTradePwd. onResume refreshes the shared
 * UserInfoViewModel, whose observer rewrites the phone and nickname rows.
 */
package com.calridex.weihelite.financial.feature.me

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import androidx.activity.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityMyAccountInfoBinding
import com.calridex.weihelite.event.UserInfoUpdateEvent
import com.calridex.weihelite.financial.feature.me.viewmodel.AccountInfoViewModel
import com.calridex.weihelite.financial.model.api.me.MeUserInfo
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.financial.ui.dialog.ChangeGenderBottomDialog
import com.calridex.weihelite.financial.ui.utils.AreaPickUtil
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.microkernel.net.util.EncryptUtil
import com.calridex.weihelite.microkernel.utils.PayUtils
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.model.qrcode.QrCodeDisplayType
import com.calridex.weihelite.shortvideo.utils.Utils
import com.calridex.weihelite.ui.activity.EditNickNameActivity
import com.calridex.weihelite.ui.activity.QrCodeDisplayActivity
import com.calridex.weihelite.ui.dialog.CommonDialog
import com.calridex.weihelite.ui.dialog.SelectPictureBottomDialog
import com.calridex.weihelite.utils.CheckPermissionUtils
import com.calridex.weihelite.utils.ToastUtils
import com.calridex.weihelite.utils.lifecycler.applicationViewModels
import com.calridex.weihelite.viewmodel.UserInfoViewModel
import io.rong.eventbus.EventBus
import io.rong.imkit.RongIM

/**
 * Handles all its own clicks through View.OnClickListener and dispatches on the view id in
 * onClick.
 */
class MyAccountInfoActivity : BaseSettingToolbarActivity<ActivityMyAccountInfoBinding>(), View.OnClickListener {
    private val accountInfoViewModel by viewModels<AccountInfoViewModel>()
    /**
     * Obtained through applicationViewModels, unlike the activity-scoped accountInfoViewModel
     * above, so profile data posted here reaches other observers of microUserInfo.
     */
    private val userInfoViewModel by applicationViewModels<UserInfoViewModel>()
    /**
     * Non-null only after a picture was chosen, which marks a pending avatar change.
     */
    private var imgUri: Uri? = null
    /**
     * Holds GENDER_MAN or GENDER_FEMALE after a dialog pick, and stays null if the user never
     * picks.
     */
    private var gender: Int? = null
    private var nickName: String? = null
    /**
     * The three codes are either all set or all null; they are set only when the picked region
     * differs from the stored one.
     */
    private var provinceCode: String? = null
    private var cityCode: String? = null
    private var districtCode: String? = null
    private var beforeSignature: String? = null
    /**
     * Loaded profile that the edit checks compare against; it is null until the first successful
     * load.
     */
    private var userInfo: MeUserInfo? = null
    /**
     * Encrypted trade password, kept so the checkTradePwd observer can forward it to
     * ChangePhoneActivity.
     */
    private var tradePwd: String? = null

    companion object {
        /**
         * Request code that onAllPermissionGranted matches to reopen the picture dialog.
         */
        private const val PRC_PHOTO_PICKER = 0x00000064
        /**
         * Local markers for the dialog choice, mapped to "男" or "女" only at commit.
         */
        private const val GENDER_FEMALE = 0xD75
        private const val GENDER_MAN = 0xD74
    }

    private fun showSelectPictureDialog() {
        SelectPictureBottomDialog.Builder().apply {
            setOnSelectPictureListener { uri ->
                imgUri = uri
                // Skips Glide's memory and disk caches so the preview is decoded from the chosen
                // URI itself.
                Glide.with(this@MyAccountInfoActivity)
                        .load(imgUri)
                        .apply(RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(binding.ivAvatar)
                // A new avatar always counts as a change, so commit is enabled with no comparison.
                binding.btnCommit.isEnabled = true
            }
        }.build()
                .show(supportFragmentManager, "select_picture_dialog")
    }

    private fun showSelectPictureDialogWrapper() {
        // When the call returns true the dialog opens at once; otherwise it opens later from
        // onAllPermissionGranted with this request code.
        if (CheckPermissionUtils.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), PRC_PHOTO_PICKER)) {
            showSelectPictureDialog()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText("编辑资料")
        showDivider()
        binding.ivAvatar.setOnClickListener(this@MyAccountInfoActivity)
        binding.btnCommit.setOnClickListener(this@MyAccountInfoActivity)
        binding.sivGender.setOnClickListener(this@MyAccountInfoActivity)
        binding.sivMyQrCode.setOnClickListener(this@MyAccountInfoActivity)
        binding.sivNickname.setOnClickListener(this@MyAccountInfoActivity)
        binding.sivRegion.setOnClickListener(this@MyAccountInfoActivity)
        binding.sivPhoneNumber.setOnClickListener(this@MyAccountInfoActivity)
        // Let the signature field scroll on its own inside the scrolling parent
        binding.editText.setOnTouchListener { v, event ->
            when (v.id) {
                R.id.edit_text -> run {
                    // While a finger is on the field, the parent is told not to steal the gesture.
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    when (event.action and MotionEvent.ACTION_MASK) {
                        MotionEvent.ACTION_UP -> {
                            // Releasing on ACTION_UP lets the parent scroll again after the touch
                            // ends.
                            v.parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
            // Returning false lets the EditText still handle the event itself, for cursor and
            // focus.
            false
        }
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Runs on every edit and on the programmatic setText after loading. Commit is
                // enabled while the text differs from the stored signature, or while an avatar,
                // gender or region change is pending.
                binding.btnCommit.isEnabled = userInfo?.signature != s.toString() || imgUri != null ||
                        (gender != null && userInfo?.gender != binding.sivGender.value) || provinceCode != null
            }

            override fun afterTextChanged(s: Editable) {

            }

        })
    }

    override fun initViewModel() {
        super.initViewModel()
        // Each emission drives the loading indicator; the views are filled only on success.
        accountInfoViewModel.meUserInfoResult.observe(this) { resource ->
            showLoading(resource)
            resource.doSuccess {
                // This must be set before setText below, because setText fires onTextChanged,
                // which compares the signature with userInfo. In this order an unchanged signature
                // leaves commit disabled.
                this.userInfo = resource.data
                ImageLoadManager.loadPortrait(
                        binding.ivAvatar,
                        it.portraitUri
                )
                binding.sivNickname.value = it.nickName
                binding.sivMicroAccount.value = it.chatId
                // Stored "男" or "女" map to their labels; null or any other value shows the secret
                // label.
                binding.sivGender.value = it.gender.let {
                    when (it) {
                        null -> getString(R.string.seal_gender_secret)
                        "男" -> getString(R.string.seal_gender_man)
                        "女" -> getString(R.string.seal_gender_female)
                        else -> getString(R.string.seal_gender_secret)
                    }

                }
                // Joins the province, city and district names with single spaces, the same format
                // onAreaPicked writes.
                binding.sivRegion.value = "${it.province} ${it.city} ${it.district}"
                binding.editText.setText(it.signature)
                beforeSignature = it.signature
            }

        }
        // On success the returned info goes to the shared model, other screens are notified by
        // event, and the screen closes.
        accountInfoViewModel.commitUserInfoResult.observe(this) {
            showLoading(it, "提交中")
            it.doSuccess {
                userInfoViewModel.updateMicroUserInfo(it)
                ToastUtils.showToast("修改个人信息成功")
                EventBus.getDefault().post(UserInfoUpdateEvent())
                finish()
            }
        }
        accountInfoViewModel.checkTradePwdResult.observe(this) {
            it.doSuccess {
                // ChangePhoneActivity opens only if a password was actually entered in this
                // session.
                tradePwd?.let {
                    ChangePhoneActivity.start(this, tradePwd, userInfo?.phone)
                }
            }
        }
        userInfoViewModel.microUserInfo.observe(this) {
            it.doSuccess {
                // The masked form is applied only to numbers longer than 10 characters, such as
                // 11-digit ones. Shorter values leave the row as it was.
                if (it.phone.length > 10) {
                    binding.sivPhoneNumber.value = Utils.getDisplayPhoneNumber(it.phone)
                }
                binding.sivNickname.value = it.nickName
            }
        }
        // The load starts only after every observer is registered, so the first result is never
        // missed.
        accountInfoViewModel.getMeUserInfo()
    }

    override fun onAllPermissionGranted(requestCode: Int, permissions: Array<out String>) {
        super.onAllPermissionGranted(requestCode, permissions)
        when (requestCode) {
            // Only the photo picker request is handled; other granted codes fall through.
            PRC_PHOTO_PICKER -> {
                showSelectPictureDialog()
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivAvatar -> {
                showSelectPictureDialogWrapper()
            }
            R.id.siv_nickname -> {
                startActivity(
                        Intent(
                                this@MyAccountInfoActivity,
                                EditNickNameActivity::class.java
                        )
                )
                // The event is posted when the editor opens, not when it returns. The new nickname
                // reaches this screen through onResume and the microUserInfo observer.
                EventBus.getDefault().post(UserInfoUpdateEvent())
            }
            R.id.siv_gender -> {
                val changeGenderBottomDialog = ChangeGenderBottomDialog()
                changeGenderBottomDialog.setOnDialogButtonClickListener(object :
                        ChangeGenderBottomDialog.OnDialogButtonClickListener {
                    override fun onClickFemale() {
                        gender = GENDER_FEMALE
                        binding.sivGender.value = getString(R.string.seal_gender_female)
                        // Commit is enabled only if the pick differs from the stored gender; a
                        // matching pick leaves the button as it was.
                        if (userInfo?.gender != binding.sivGender.value)
                            binding.btnCommit.isEnabled = true
                    }

                    override fun onClickMale() {
                        gender = GENDER_MAN
                        binding.sivGender.value = getString(R.string.seal_gender_man)
                        if (userInfo?.gender != binding.sivGender.value)
                            binding.btnCommit.isEnabled = true
                    }

                })
                // Shown with a null tag.
                changeGenderBottomDialog.show(supportFragmentManager, null)
            }
            R.id.siv_my_qr_code -> {
                val intent = Intent(this, QrCodeDisplayActivity::class.java)
                // Opens the QR code page for the current RongIM user in private display mode.
                intent.putExtra("target_id", RongIM.getInstance().currentUserId)
                intent.putExtra("qrcode_display", QrCodeDisplayType.PRIVATE)
                startActivity(intent)
            }
            R.id.siv_region -> {
                AreaPickUtil.openAreaPickDialog(this, object : AreaPickUtil.OnAreaPickedListener {
                    override fun onAreaPicked(
                            provinceId: String, cityId: String, areaId: String,
                            province: String, city: String, area: String
                    ) {
                        binding.sivRegion.value = "$province $city $area"
                        // Choosing the stored region again updates the label, clears the codes of
                        // any earlier pick and does not enable commit.
                        if (provinceId == userInfo?.provinceCode && cityId == userInfo?.cityCode && areaId == userInfo?.districtCode) {
                            provinceCode = null
                            cityCode = null
                            districtCode = null
                            return
                        }
                        // A different region replaces all three codes together and enables commit.
                        provinceCode = provinceId
                        cityCode = cityId
                        districtCode = areaId
                        binding.btnCommit.isEnabled = true
                    }
                })
            }
            R.id.btn_commit -> {
                val commitSignature = binding.editText.text.toString()
                // Unchanged values are sent as null
                val commitGender = when (gender) {
                    GENDER_MAN -> "男"
                    GENDER_FEMALE -> "女"
                    else -> {
                        userInfo?.gender ?: ""
                    }
                }.let { if (userInfo?.gender.equals(it)) null else it }
                // The region codes are null unless onAreaPicked found a different region, so an
                // untouched region is not resent.
                accountInfoViewModel.commitUserInfo(
                    imgUri,
                    nickName,
                    commitGender,
                    provinceCode,
                    cityCode,
                    districtCode,
                    if (userInfo?.signature.equals(commitSignature)) null else commitSignature
                )
            }
            R.id.siv_phone_number -> {
                CommonDialog.Builder()
                    .setContentMessage("是否更改绑定手机号？")
                    .setDialogButtonClickListener(object : CommonDialog.OnDialogButtonClickListener {
                        override fun onPositiveClick(view: View, arguments: Bundle?) {
                            // A null result from the password dialog is ignored. Otherwise the
                            // password is encrypted and checked on the server before the phone
                            // screen opens.
                            PayUtils.openPayPassDialog(this@MyAccountInfoActivity) {
                                if (it != null) {
                                    // Stored in a field because the result arrives asynchronously
                                    // in the checkTradePwd observer, which reads it back.
                                    tradePwd = EncryptUtil.encryptPwd3times(it)
                                    accountInfoViewModel.checkTradePwd(tradePwd)
                                }
                            }
                        }

                        override fun onNegativeClick(view: View, bundle: Bundle?) {

                        }

                    })
                    .build()
                    .show(supportFragmentManager, "DeleteShortVideoDialog")

            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the nickname and phone screens. The
        // microUserInfo observer then rewrites those two rows.
        userInfoViewModel.updateMyMicroUserInfo()
    }
}
