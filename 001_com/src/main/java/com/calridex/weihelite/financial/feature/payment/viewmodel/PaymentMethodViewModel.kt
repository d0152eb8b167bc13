/*
 * Loads merchant info and saves a collection method for the merchant through PaymentTask. One
 * setMerchantCollect overload takes a local image Uri, uploads it with FileManager and submits the
 * collection method only with the upload's result. The other takes an image string that already
 * exists and submits at once. Both return LiveData to the caller.
 */
package com.calridex.weihelite.financial.feature.payment.viewmodel

import android.app.Application
import android.net.Uri

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.calridex.weihelite.file.FileManager
import com.calridex.weihelite.financial.model.api.payment.MerchantInfo
import com.calridex.weihelite.financial.task.PaymentTask
import com.calridex.weihelite.kt.ext.mediateResource
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.utils.SingleSourceLiveData

/**
 * 收款方式ViewModel
 */
class PaymentMethodViewModel(application: Application) : AndroidViewModel(application) {

    private val paymentTask = PaymentTask(application)

    private val fileManager = FileManager(application)

    val merchantInfoResult = SingleSourceLiveData<Resource<MerchantInfo>>()

    /**
     * 获取商家信息
     */
    fun getMerchantInfo() {
        merchantInfoResult.setSource(paymentTask.getMerchantInfo())
    }

    /**
     * 设置收款方式
     */
    fun setMerchantCollect(
        payWay: Int,
        collectName: String,
        collectAccount: String,
        collectUri: Uri,
        collectPlace: String?
    ): LiveData<Resource<Void>> {
        // The returned MediatorLiveData starts in the loading state before the upload reports
        // anything, so an observer sees loading across the whole upload-then-submit chain.
        return MediatorLiveData<Resource<Void>>().apply {
            value = Resource.loading(null)
            // 上传收款码图片成功后再提交收款方式
            mediateResource(
                this,
                fileManager.uploadDealMerchant(collectUri)
            ) {
                // The upload's data is asserted non-null with !! and used as collectImg; each
                // state of the submit request is then forwarded as this LiveData's value.
                addSource(
                    paymentTask.setMerchantCollect(
                        payWay,
                        collectName,
                        collectAccount,
                        it.data!!,
                        collectPlace
                    )
                ) {
                    value = it
                }
            }
        }
    }

    /**
     * Same submit without an upload, for an image string that is already known.
     */
    fun setMerchantCollect(
        payWay: Int,
        collectName: String,
        collectAccount: String,
        collectImg: String,
        collectPlace: String?
    ): LiveData<Resource<Void>> {
        return paymentTask.setMerchantCollect(
            payWay,
            collectName,
            collectAccount,
            collectImg,
            collectPlace
        )
    }
}
