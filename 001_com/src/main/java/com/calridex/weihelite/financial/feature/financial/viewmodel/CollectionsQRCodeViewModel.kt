/*
 * Supplies the collection QR code screen with a generated QR bitmap, the user's info, the result
 * of saving a bitmap to the pictures folder, and the transfer amount limit. The QR code, user info
 * and save results each come through a SingleSourceLiveData holder whose source is replaced on
 * each request. The transfer limit is returned straight from the task on each call.
 */
package com.calridex.weihelite.financial.feature.financial.viewmodel

import android.app.Application
import android.graphics.Bitmap

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.calridex.weihelite.db.model.UserInfo
import com.calridex.weihelite.file.FileManager
import com.calridex.weihelite.microkernel.model.api.transfer.TransferAmountLimit
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.qrcode.QRCodeManager
import com.calridex.weihelite.task.PayTask
import com.calridex.weihelite.task.UserTask
import com.calridex.weihelite.utils.SingleSourceLiveData

import java.math.BigDecimal

class CollectionsQRCodeViewModel(application: Application) : AndroidViewModel(application) {
    private val userTask = UserTask(application)
    private val payTask = PayTask(application)

    private val qrCodeManager = QRCodeManager(application)
    private val fileManager = FileManager(application)

    private val qrCodeResult = SingleSourceLiveData<Resource<Bitmap>>()
    private val userInfoResult = SingleSourceLiveData<Resource<UserInfo>>()
    private val _saveLocalBitmapResult = SingleSourceLiveData<Resource<String>>()

    val saveLocalBitmapResult: LiveData<Resource<String>>
        get() = _saveLocalBitmapResult

    /**
     * money and explain may be null and are passed unchanged to QRCodeManager, along with the
     * width and height of the bitmap to generate.
     */
    fun requestGroupQRCode(
        chatId: String,
        coinId: String,
        money: BigDecimal?,
        explain: String?,
        width: Int,
        height: Int
    ) {
        // setSource returns Unit, so this return yields Unit like the enclosing function.
        return qrCodeResult.setSource(
            qrCodeManager.getCollectionsQRCode(
                chatId,
                coinId,
                money,
                explain,
                width,
                height
            )
        )
    }

    val userInfo: LiveData<Resource<UserInfo>>
        get() = userInfoResult

    fun requestUserInfo(userId: String) {
        userInfoResult.setSource(userTask.getUserInfo(userId))
    }

    /**
     * Progress and outcome are observed through saveLocalBitmapResult.
     */
    fun saveQRCodeToLocal(bitmap: Bitmap){
        _saveLocalBitmapResult.setSource(fileManager.saveBitmapToPictures(bitmap))
    }

    /**
     * Observers read the generated bitmap here after calling requestGroupQRCode.
     */
    val QRCode: LiveData<Resource<Bitmap>> get() = qrCodeResult

    /**
     * Returns new task LiveData on every call rather than a shared holder.
     */
    fun getTransferAmountLimit(): LiveData<Resource<TransferAmountLimit>> {
        return payTask.transferAmountLimit()
    }

}
