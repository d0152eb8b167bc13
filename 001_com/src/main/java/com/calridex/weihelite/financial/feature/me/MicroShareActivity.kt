/*
 * Shows the current IM user's share card, with portrait, name and a QR code of their share link,
 * and lets the user copy the link or save the card as an image. initViewModel registers every
 * observer and requests the user info. A successful share-link result then asks the view model for
 * a QR bitmap, which reaches the screen through the getQRCode observer. Saving goes from the click
 * to a permission request, then to capturing the card, then to saveQRCodeToLocal, whose result
 * observer scans the file and shows its path.
 */
package com.calridex.weihelite.financial.feature.me

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.media.MediaScannerConnection
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityMicroShareBinding
import com.calridex.weihelite.financial.feature.me.viewmodel.MicroShareViewModel
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.im.IMManager
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.utils.ToastUtils
import com.calridex.weihelite.utils.ViewCapture

class MicroShareActivity : BaseSettingToolbarActivity<ActivityMicroShareBinding>(), View.OnClickListener {

    companion object {
        /**
         * Request code that links the storage permission result back to the save action in
         * onAllPermissionGranted.
         */
        private const val PRC_PHOTO_SAVE = 10089
    }

    private val microShareViewModel: MicroShareViewModel by viewModels()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText("分享")
    }

    override fun initViewModel() {
        super.initViewModel()

        // Only success updates the image; loading and error results leave it unchanged.
        microShareViewModel.getQRCode().observe(this, Observer {
            it.doSuccess {
                binding.profileIvQrCode.setImageBitmap(it)
            }
        })

        microShareViewModel.getUserInfo().observe(this, Observer {
            it.doSuccess {
                ImageLoadManager.loadImage(binding.profileIvCardInfoPortrait, it.portraitUri)
                binding.profileTvQrInfoMain.text = it.name
            }
        })

        microShareViewModel.saveLocalBitmapResult.observe(this, Observer { resource ->
            resource.doSuccess {
                // resource.data is the saved file path, so it is scanned into the media store and
                // shown in the toast.
                MediaScannerConnection.scanFile(getApplicationContext(), arrayOf(resource.data), null, null)
                ToastUtils.showToast(getString(R.string.profile_save_picture_at) + ":" + resource.data, Toast.LENGTH_LONG)
            }
        })

        // User info is requested after the user-info observer is attached, keyed by the current IM
        // id.
        val imId = IMManager.getInstance().currentId
        microShareViewModel.requestUserInfo(imId)

        // showLoading gets every status, so the loading indicator follows the share-link request.
        microShareViewModel.getMicroShareLink().observe(this, Observer { rs ->
            showLoading(rs)
            rs.doSuccess { share ->
                val params = binding.profileIvQrCode.layoutParams
                val qrLink = share.shareUrl
                microShareViewModel.getUserQRCode(qrLink, params.width, params.height)
                // The listener is replaced on each successful result and copies the share URL from
                // that result.
                binding.profileTvQrCopyLink.setOnClickListener {
                    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("text", share.shareUrl)
                    clipboard.setPrimaryClip(clip)
                    ToastUtils.showToast(R.string.seal_dialog_operate_phone_num_copy_success)
                }
            }
        })

        binding.profileTvQrSavePhone.setOnClickListener(this)
    }

    override fun onAllPermissionGranted(requestCode: Int, permissions: Array<out String>) {
        super.onAllPermissionGranted(requestCode, permissions)
        if (requestCode == PRC_PHOTO_SAVE) {
            realSaveToPhone()
        }
    }

    private fun realSaveToPhone() {
        // The whole card container is captured, not just the QR image, so the saved picture
        // includes portrait and name.
        val bitmap = ViewCapture.getViewBitmap(binding.profileLlQrCardContainer)
        microShareViewModel.saveQRCodeToLocal(bitmap)
    }

    private fun saveToPhoneWrapper() {
        //权限申请
        val requestPermissionsRet = requestPermissionsUseUtils(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), PRC_PHOTO_SAVE)
        // True means the permission is already held and saving happens now; otherwise saving waits
        // for onAllPermissionGranted with PRC_PHOTO_SAVE.
        if (requestPermissionsRet) {
            realSaveToPhone()
        }
    }

    override fun onClick(v: View?) {
        // A null view or any other id falls through and does nothing.
        when (v?.id) {
            R.id.profile_tv_qr_save_phone -> {
                saveToPhoneWrapper()
            }
        }
    }
}
