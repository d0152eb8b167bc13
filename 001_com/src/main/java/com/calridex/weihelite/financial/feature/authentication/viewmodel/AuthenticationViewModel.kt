/*
 * Holds the state of the identity-verification flow and passes requests on to AuthTask.
 * realNameAuth and requestAuthResultScan each hand a fresh AuthTask result to a
 * SingleSourceLiveData through setSource, and observers of authResult or authResultScan receive
 * the Resource updates. The MutableLiveData fields hold what the UI collects: ID card details,
 * local image paths and uploaded links, card type, ID number and name. All of these start as null
 * except idCardNum and realName, which start empty.
 */
package com.calridex.weihelite.financial.feature.authentication.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.calridex.weihelite.financial.model.api.auth.AuthCommitResult
import com.calridex.weihelite.financial.model.api.auth.AuthResult
import com.calridex.weihelite.financial.model.entity.auth.IDCardInfoBack
import com.calridex.weihelite.financial.model.entity.auth.IDCardInfoFront
import com.calridex.weihelite.financial.task.AuthTask
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.utils.SingleSourceLiveData

class AuthenticationViewModel(application: Application) : AndroidViewModel(application) {
    private val authTask: AuthTask = AuthTask(application)

    /**
     * Kept private and exposed read-only through authResult, so only this class can change its
     * source.
     */
    private val authResultLiveData = SingleSourceLiveData<Resource<AuthCommitResult>>()
    val authResult: LiveData<Resource<AuthCommitResult>>
        get() = authResultLiveData

    /**
     * Unlike authResultLiveData, this one is public as its own type, so outside code can also call
     * setSource on it.
     */
    val authResultScan = SingleSourceLiveData<Resource<AuthResult>>()
    // 身份证正反面信息
    var idCardInfoFront = MutableLiveData<IDCardInfoFront>(null)
    var idCardInfoBack = MutableLiveData<IDCardInfoBack>(null)

    // 身份证正反面地址
    var imgFront = MutableLiveData<String>(null)
    var imgBack = MutableLiveData<String>(null)
    //身份证正反面链接
    var imgFrontUrl = MutableLiveData<String>(null)
    var imgBackUrl = MutableLiveData<String>(null)

    // 证件种类
    var cardType = MutableLiveData<Int>(null)
    //身份证号
    var idCardNum = MutableLiveData("")
    //姓名
    var realName = MutableLiveData("")

    /**
     * All arguments go to AuthTask.realNameAuth unchanged and in the same order. Every call sets a
     * new source on authResultLiveData.
     */
    fun realNameAuth(
        idType: String,
        realName: String,
        sex: String,
        birthday: String,
        idNo: String,
        effectiveDate: String,
        expiryDate: String,
        address: String,
        organization: String,
        forwardImgUri: String?,
        backImgUri: String?,
        forwardImgUrl: String?,
        backImgUrl: String?
    ) {
        authResultLiveData.setSource(
            authTask.realNameAuth(
                idType,
                realName,
                sex,
                birthday,
                idNo,
                effectiveDate,
                expiryDate,
                address,
                organization,
                forwardImgUri,
                backImgUri,
                forwardImgUrl,
                backImgUrl
            )
        )
    }

    /**
     * 获取是否认证成功
     */
    fun requestAuthResultScan() {
        authResultScan.setSource(authTask.getAuthResult())
    }


}
