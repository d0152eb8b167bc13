/*
 * Backs the share screen: it exposes MeTask's share link, loads user info through UserTask, builds
 * a QR code bitmap off the main thread and saves a bitmap to pictures through FileManager. Results
 * arrive on SingleSourceLiveData holders, and the QR code holder is fed from a private
 * MutableLiveData that a worker thread fills.
 */
package com.calridex.weihelite.financial.feature.me.viewmodel

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calridex.weihelite.common.ThreadManager
import com.calridex.weihelite.db.model.UserInfo
import com.calridex.weihelite.file.FileManager
import com.calridex.weihelite.financial.model.api.share.MicroShare
import com.calridex.weihelite.financial.task.MeTask
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.task.UserTask
import com.calridex.weihelite.utils.SingleSourceLiveData
import com.calridex.weihelite.utils.qrcode.QRCodeUtils

class MicroShareViewModel(app: Application) : AndroidViewModel(app) {
    private val meTask: MeTask = MeTask(app)
    private val userTask: UserTask = UserTask(app)
    private val fileManager: FileManager = FileManager(app)

    // 用户信息结果
    private val userInfoResult = SingleSourceLiveData<Resource<UserInfo>>()
    // 个人二维码结果
    private val qrCodeResult = SingleSourceLiveData<Resource<Bitmap?>>()
    // 保存图片到本地结果
    val saveLocalBitmapResult = SingleSourceLiveData<Resource<String>>()

    /**
     * Not held in a field; the LiveData from MeTask is returned directly on each call.
     */
    fun getMicroShareLink(): LiveData<Resource<MicroShare>> {
        return meTask.getMicroShareLink()
    }

    fun requestUserInfo(userId: String) {
        userInfoResult.setSource(userTask.getUserInfo(userId))
    }

    fun getUserInfo(): LiveData<Resource<UserInfo>> {
        return userInfoResult
    }

    /**
     * 生成个人二维码
     */
    fun getUserQRCode(qrCodeContent: String, width: Int, height: Int) {

        // A new MutableLiveData is created on each call and attached to qrCodeResult before any
        // value is posted, so the loading state is posted to a source that is already attached.
        val mediateLiveData = MutableLiveData<Resource<Bitmap?>>()
        qrCodeResult.setSource(mediateLiveData)
        mediateLiveData.postValue(Resource.loading(null))

        // postValue is used because this block runs on a worker thread; the Bitmap? value type
        // lets a success carry a null bitmap.
        ThreadManager.getInstance().runOnWorkThread {
            val bitmap = QRCodeUtils.generateImage(qrCodeContent, width, height, null)
            mediateLiveData.postValue(Resource.success(bitmap))
        }
    }

    fun getQRCode(): LiveData<Resource<Bitmap?>> {
        return qrCodeResult
    }

    /**
     * 保存二维码图片到本地
     */
    fun saveQRCodeToLocal(bitmap: Bitmap) {
        saveLocalBitmapResult.setSource(fileManager.saveBitmapToPictures(bitmap))
    }

}
