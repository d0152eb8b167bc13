/*
 * Drives the login screens. Each login path feeds its request's LiveData into loginSource; on
 * success, the mediator saves the account and connects IM before it publishes loginResult. SMS
 * code sending, phone checks and password setup each post to their own SingleSourceLiveData. A
 * 60-second timer publishes the resend countdown.
 */
package com.calridex.weihelite.viewmodel

import android.app.Application
import android.os.CountDownTimer
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.calridex.weihelite.im.IMManager
import com.calridex.weihelite.microkernel.model.MicroUserCacheInfo
import com.calridex.weihelite.microkernel.model.api.login.MicroLoginUserData
import com.calridex.weihelite.microkernel.model.api.login.MicroLoginUserInfo
import com.calridex.weihelite.microkernel.sp.MicroUserCache
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.model.UserCacheInfo
import com.calridex.weihelite.sp.UserCache
import com.calridex.weihelite.task.SMSTask
import com.calridex.weihelite.task.UserTask
import com.calridex.weihelite.utils.SingleSourceLiveData
import com.calridex.weihelite.utils.SingleSourceMapLiveData

class LoginViewModel(application: Application) : AndroidViewModel(application) {
    private val userTask = UserTask(application)
    private val smsTask = SMSTask(application)

    /**
     * Starts false, so the terms count as not accepted until the screen sets it.
     */
    @JvmField val isAgreeTerms = MutableLiveData(false)
    @JvmField val oneKeyLoginTrigger = MutableLiveData<Boolean>()
    @JvmField val phoneAreaCode = MutableLiveData<String>()
    @JvmField val sendLoginVerifyCodeResult = SingleSourceLiveData<Resource<Void>>()
    @JvmField val wechatAuthResult = SingleSourceLiveData<Resource<JsonObject>>()
    @JvmField val firstSetLoginPwdResult = SingleSourceLiveData<Resource<Void>>()
    val sendAddAccountCodeResult = SingleSourceLiveData<Resource<Void>>()

    /** True when the number is not registered yet. */
    val checkPhoneResult = SingleSourceMapLiveData<Resource<JsonObject>, Resource<Boolean>> {
        // Copies status, code and message and keeps only the "available" field; with no data, the
        // Boolean is null.
        Resource(it.status, it.data?.get("available")?.asBoolean, it.code, it.message)
    }

    /**
     * Shared by all four login methods, so their results all reach loginResult.
     */
    private val loginSource = SingleSourceLiveData<Resource<MicroLoginUserData>>()

    /** Every login path ends here; on success the caches hold the new account before it posts. */
    val loginResult: LiveData<Resource<MicroLoginUserInfo>> = MediatorLiveData<Resource<MicroLoginUserInfo>>().apply {
        addSource(loginSource) {
            // MediatorLiveData follows its sources only while loginResult has active observers, so
            // the caches are written only if a screen observes it. The save happens before value
            // is set.
            if (it.isSuccess && it.data != null) saveLogin(it.data)
            value = Resource(it.status, it.data?.userInfo, it.code, it.message)
        }
    }

    val codeCountDown = MutableLiveData<Int>()
    /**
     * Counts 60 seconds in 1-second ticks. A tick with 59 400 ms left posts 59 (integer division),
     * and onFinish posts 0.
     */
    private val countDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onFinish() = codeCountDown.postValue(0)
        override fun onTick(millisUntilFinished: Long) = codeCountDown.postValue((millisUntilFinished / 1000).toInt())
    }

    private fun saveLogin(data: MicroLoginUserData) {
        val u = data.userInfo
        // A missing id, token or phone is saved as an empty string.
        val info = UserCacheInfo(u.id ?: "", u.rongCloudToken ?: "", u.phone ?: "", "")
        info.gender = u.gender
        info.portraitUri = u.portraitUri
        info.stAccount = u.username
        info.name = u.nickname
        info.vipStatus = u.vipStatus
        info.vipLevel = u.vipLevel
        info.setIsPrettyChatID(u.isPrettyChatID)
        UserCache(getApplication()).saveUserCache(info)
        val microUserCache = MicroUserCache(getApplication())
        microUserCache.saveAccessToken(data.accessToken)
        // Saves an empty live token, replacing whatever was stored.
        microUserCache.saveLiveToken("")
        microUserCache.saveMicroUserCache(MicroUserCacheInfo(data))
        // Connects IM with the new account's token once both caches are written.
        IMManager.getInstance().connectIM(u.rongCloudToken, true, null)
    }

    fun login(phone: String, password: String) = loginSource.setSource(userTask.login(phone, password))

    fun loginByVerifyCode(phone: String, appId: String, code: String?) =
        loginSource.setSource(userTask.loginByVerifyCode(phone, appId, code ?: ""))

    fun wechatLogin(code: String, state: String) = loginSource.setSource(userTask.wechatLogin(code, state))

    fun bindOrRegisterWithWechat(code: String, state: String, phone: String, appId: String, smsCode: String?) =
        loginSource.setSource(userTask.bindWechat(code, state, phone, appId, smsCode ?: ""))

    fun getWechatAuth() = wechatAuthResult.setSource(userTask.wechatAuth)

    /**
     * Returns a new LiveData on each call; it holds no value when nothing is cached.
     */
    fun getLastLoginUserCache(): LiveData<UserCacheInfo> =
        MutableLiveData<UserCacheInfo>().apply { UserCache(getApplication()).userCache?.let { value = it } }

    /**
     * Uses the same result holder as sendLoginVerifyCode, so observers can't tell which call sent
     * the code.
     */
    fun sendCode(type: Int, appId: String, phone: String, smsSendType: String?) =
        sendLoginVerifyCodeResult.setSource(userTask.sendSmsCode(appId, phone, type))

    fun sendLoginVerifyCode(appId: String, phone: String) =
        sendLoginVerifyCodeResult.setSource(userTask.sendLoginVerifyCode(appId, phone))

    /**
     * Nulls become empty strings; the task takes phone before appId.
     */
    fun sendAddAccountSmsCode(appId: String?, phone: String?, imgCode: String?, cid: String?) =
        sendAddAccountCodeResult.setSource(smsTask.loginSendSMSCode(phone ?: "", appId ?: "", imgCode ?: "", cid ?: ""))

    fun checkPhoneAvailable(phone: String?) = checkPhoneResult.setSource(userTask.checkPhoneAvailable(phone ?: ""))

    fun firstSetLoginPwd(password: String, confirm: String) =
        firstSetLoginPwdResult.setSource(userTask.firstSetLoginPwd(password, confirm))

    fun startCodeCountDown() {
        // Cancelling first makes a restart count down from 60 again.
        countDownTimer.cancel()
        countDownTimer.start()
    }

    fun stopCodeCountDown() {
        countDownTimer.cancel()
        // Posts 0 so the screen shows the countdown as finished right away.
        codeCountDown.postValue(0)
    }

    /**
     * Stops the timer so it no longer posts after the ViewModel is gone.
     */
    override fun onCleared() = countDownTimer.cancel()
}
