/*
 * Shows a payment-collection QR code for the signed-in user. The user can also attach an optional
 * amount and note, and save the code card to the phone. Start-up requests user info and the
 * transfer limits. When user info arrives, it stores the account id and requests the QR bitmap,
 * which is shown when it returns. The amount and note live in local storage under keys suffixed
 * with the current user id. Setting them, clearing them or returning from the settings screen
 * reruns refreshMoney, which updates the labels and requests the QR code again.
 */
package com.calridex.weihelite.financial.feature.financial

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityCollectionsCodeBinding
import com.calridex.weihelite.financial.feature.financial.viewmodel.CollectionsQRCodeViewModel
import com.calridex.weihelite.financial.ui.base.BasePermissionActivity
import com.calridex.weihelite.im.IMManager
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.microkernel.utils.SPManager
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.utils.StatusBarUtils
import com.calridex.weihelite.utils.ToastUtils
import com.calridex.weihelite.utils.ViewCapture
import java.math.BigDecimal

class CollectionsCodeActivity : BasePermissionActivity<ActivityCollectionsCodeBinding>(),
    View.OnClickListener {

    companion object {
        /**
         * Each stored value uses this prefix plus the current user id, so accounts on one device
         * keep separate amounts and notes.
         */
        private const val SP_MONEY_KEY = "collection_money_key"
        private const val SP_EXPLAIN_KEY = "collection_explain_key"
        /**
         * Request code used to open the settings screen; onActivityResult only reads the money and
         * explain extras for this code.
         */
        private const val REQUEST_CODE_SETTING = 10089
        /**
         * Permission request code that onAllPermissionGranted matches to resume saving the image.
         */
        private const val PRC_PHOTO_SAVE = 1000
    }

    private val collectionsQRCodeViewModel by viewModels<CollectionsQRCodeViewModel>()

    /**
     * Set only once user info loads; getQRCode dereferences it with !!, so every QR request must
     * wait for that.
     */
    private var chatId: String? = null

    /** 本地缓存加前缀区分用户：金额 */
    private fun getMoneyPrice(): String? = SPManager.getInstance(this)
         .decodeString(SP_MONEY_KEY + IMManager.getInstance().currentId)


    /** 本地缓存加前缀区分用户：说明 */
    private fun getExplain(): String? = SPManager.getInstance(this)
         .decodeString(SP_EXPLAIN_KEY + IMManager.getInstance().currentId)

    /** 最大转账限额 */
    private var maxValue: BigDecimal? = null

    /** 最小转账限额 */
    private var minValue: BigDecimal? = null

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.profileTvQrInfoSub.text = "无需添加好友，扫二维码向我付钱"

        // 刷新金额
        refreshMoney()

        // 状态栏
        StatusBarUtils.setTranslucent(window)

        binding.ivBack.setOnClickListener { finish() }
        binding.sivReceiveRecord.setOnClickListener {
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        collectionsQRCodeViewModel.QRCode.observe(this) {
            it.doSuccess {
                binding.profileIvQrCode.setImageBitmap(it)
            }
        }
        // Receiving user info is what triggers the first QR request, because chatId only becomes
        // available here.
        collectionsQRCodeViewModel.userInfo.observe(this) {
            it.doSuccess {
                ImageLoadManager.loadImage(binding.profileIvCardInfoPortrait, it.portraitUri)
                binding.profileTvQrInfoMain.text = it.name
                chatId = it.stAccount
                getQRCode()

            }
        }
        collectionsQRCodeViewModel.saveLocalBitmapResult.observe(this) { resource ->
            resource.doSuccess {
                // Scans the saved file path so other apps, such as the gallery, can see the new
                // image.
                MediaScannerConnection.scanFile(applicationContext, arrayOf(resource.data), null, null)
                ToastUtils.showToast("${getString(R.string.profile_save_picture_at)}:${resource.data}",1)
            }
        }
        // The limits stay null until this succeeds; they are only forwarded to the settings
        // screen, so opening it earlier passes nulls.
        collectionsQRCodeViewModel.getTransferAmountLimit().observe(this){
            showLoading(it)
            it.doSuccess {
                 this@CollectionsCodeActivity.maxValue = it.maxValue
                 this@CollectionsCodeActivity.minValue = it.minValue
            }

        }
        // Starts the chain: user info, then chatId, then the QR code.
        val currentId = IMManager.getInstance().currentId
        collectionsQRCodeViewModel.requestUserInfo(currentId)

        binding.profileTvQrSavePhone.setOnClickListener(this)
        binding.profileTvQrSetPrice.setOnClickListener(this)
    }

    /**
     * Uses the view's current layout width and height as the requested bitmap size.
     */
    private fun getQRCode() {
        val lp = binding.profileIvQrCode.layoutParams
        val moneyPrice = getMoneyPrice()
        // A stored "12.50" becomes BigDecimal 12.50. An unparsable value such as "abc" shows a
        // toast and sends no amount, so the code is still generated without one.
        val amountMoney: BigDecimal? = if (!moneyPrice.isNullOrEmpty()) {
            try {
                 moneyPrice.toBigDecimal()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                ToastUtils.showToast("金额不正确")
                null
            }
        }else null
        val explain: String? = getExplain()
        collectionsQRCodeViewModel.requestGroupQRCode(
            chatId = chatId!!,
            "3001",
            money = amountMoney,
            explain = explain,
            width = lp.width, height = lp.height
        )
    }

    private fun saveMoneyPrice(price: String?) {
        SPManager.getInstance(this)
             .encode(SP_MONEY_KEY + IMManager.getInstance().currentId, price)
    }

    private fun saveExplain(explain: String?) {
        SPManager.getInstance(this)
             .encode(SP_EXPLAIN_KEY + IMManager.getInstance().currentId, explain)
    }

    @SuppressLint("SetTextI18n")
    private fun refreshMoney() {
        val moneyPrice = getMoneyPrice()
        val explain = getExplain()
        // Three display states are possible. With neither value stored, the money line is hidden
        // and the button offers to set. With a note only, the money line is hidden but the button
        // offers to clear. With an amount, it is shown through the rmb_format string.
        if (moneyPrice.isNullOrEmpty() && explain.isNullOrEmpty()) {
            binding.profileTvQrCardInfoMoney.text = ""
            binding.profileTvQrCardInfoMoney.visibility = View.GONE
            binding.profileTvQrSetPrice.text = "设置金额"
        } else {
            if (moneyPrice.isNullOrEmpty()) {
                binding.profileTvQrCardInfoMoney.text = ""
                binding.profileTvQrCardInfoMoney.visibility = View.GONE
            } else {
                binding.profileTvQrCardInfoMoney.text = String.format(
                    getString(R.string.rmb_format),
                    moneyPrice
                )
                binding.profileTvQrCardInfoMoney.visibility = View.VISIBLE
            }
            binding.profileTvQrSetPrice.text = "清除金额"
        }
        // Skipped before user info arrives; the userInfo observer makes that first request itself.
        if (!chatId.isNullOrEmpty()) {
            getQRCode()
        }
    }

    private fun saveToPhoneWrapper() {
        // If the call returns true, the save runs at once. Otherwise it waits for
        // onAllPermissionGranted with PRC_PHOTO_SAVE.
        if (requestPermissionsUseUtils(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                PRC_PHOTO_SAVE
            )
        )
            realSaveToPhone()
    }

    private fun realSaveToPhone() {
        binding.profileFlCardCaptureAreaContainer.let {
            // Captures the whole card container, not just the QR image, so the saved picture
            // includes the name, portrait and amount shown.
            collectionsQRCodeViewModel.saveQRCodeToLocal(ViewCapture.getViewBitmap(it))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SETTING &&
            resultCode == RESULT_OK
        ) {
            // Missing extras save null, which clears the stored value.
            saveMoneyPrice(data?.getStringExtra("money"))
            saveExplain(data?.getStringExtra("explain"))
            refreshMoney()
        }
    }

    override fun onAllPermissionGranted(requestCode: Int, permissions: Array<out String>) {
        super.onAllPermissionGranted(requestCode, permissions)
        if (requestCode == PRC_PHOTO_SAVE) {
            realSaveToPhone()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.profile_tv_qr_save_phone -> saveToPhoneWrapper()
            // 设置金额
            R.id.profile_tv_qr_set_price -> {
                val moneyPrice = getMoneyPrice()
                val explain = getExplain()
                // Uses the same test as the button label in refreshMoney, so the button either
                // opens settings or clears both values.
                if (moneyPrice.isNullOrEmpty() && explain.isNullOrEmpty()) {
                    CollectionsSettingActivity.openCollectionsSetting(
                        this,
                        REQUEST_CODE_SETTING,
                         getMoneyPrice(),
                         getExplain(),
                        maxValue,
                        minValue
                    )
                } else {
                    // Clearing both values and refreshing requests a fresh QR code with no amount
                    // or note.
                    saveMoneyPrice(null)
                    saveExplain(null)
                    refreshMoney()
                }
            }
            else -> {}
        }
    }
}
