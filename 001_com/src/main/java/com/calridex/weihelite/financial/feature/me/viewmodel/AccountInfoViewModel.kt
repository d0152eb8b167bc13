/*
 * Backs the account screens: each action method passes a LiveData from UserTask, MeTask or SMSTask
 * to setSource on a matching SingleSourceLiveData, and the screen observes that field for a
 * Resource result. Profile editing is the one multi-step path. commitUserInfo chains the portrait
 * upload and each field update through mediateResourceCanNull, and copies accepted values into a
 * MicroUserCacheInfo read from MicroUserCache. A 60-second CountDownTimer drives codeCountDown for
 * the verification-code resend display.
 */
package com.calridex.weihelite.financial.feature.me.viewmodel

import android.app.Application
import android.net.Uri
import android.os.CountDownTimer
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.calridex.weihelite.financial.model.api.me.MeUserInfo
import com.calridex.weihelite.financial.task.MeTask
import com.calridex.weihelite.kt.ext.mediateResourceCanNull
import com.calridex.weihelite.microkernel.model.MicroUserCacheInfo
import com.calridex.weihelite.microkernel.sp.MicroUserCache
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.model.Result
import com.calridex.weihelite.task.SMSTask
import com.calridex.weihelite.task.UserTask
import com.calridex.weihelite.utils.SingleSourceLiveData
import java.util.concurrent.atomic.AtomicInteger

class AccountInfoViewModel(application: Application) : AndroidViewModel(application) {

    private val userTask = UserTask(application)
    private val meTask = MeTask(application)
    private val smsTask = SMSTask(application)

    private val meUserInfoSource = SingleSourceLiveData<Resource<MeUserInfo>>()
    private val commitUserInfoSource = SingleSourceLiveData<Resource<MicroUserCacheInfo>>()
    private val microUserCache = MicroUserCache(application)
    private val count = AtomicInteger()

    val meUserInfoResult: LiveData<Resource<MeUserInfo>>
        get() = meUserInfoSource
    val commitUserInfoResult: LiveData<Resource<MicroUserCacheInfo>>
        get() = commitUserInfoSource

    val sendChangePhoneVerifyCodeResult = SingleSourceLiveData<Resource<Void>>()
    val changePhoneResult = SingleSourceLiveData<Resource<Result<*>>>()
    val checkTradePwdResult = SingleSourceLiveData<Resource<String>>()

    /**
     * 发送修改手机号验证码
     */
    fun sendChangePhoneVerifyCode(phoneNum: String, appId: String, imgCode: String, cid: String) {
        // The outcome reaches observers through sendChangePhoneVerifyCodeResult as a Resource, not
        // as a return value.
        sendChangePhoneVerifyCodeResult.setSource(
            smsTask.sendReplacePhoneCode(
                phoneNum,
                appId,
                imgCode,
                cid
            )
        )
    }

    /**
     * 修改手机号
     */
    fun changePhone(
        newPhone: String?,
        appId: String?,
        smsCode: String?,
        tradePwd: String?
    ) {
        changePhoneResult.setSource(
            userTask.changePhone(
                newPhone, appId, smsCode,
                tradePwd
            )
        )
    }

    /**
     * 验证交易密码
     */
    fun checkTradePwd(tradePwd: String?) {
        checkTradePwdResult.setSource(userTask.checkTradePwd(tradePwd))
    }

    fun getMeUserInfo() {
        meUserInfoSource.setSource(meTask.getMeUserInfo())
    }

    fun commitUserInfo(
        imgUri: Uri?, nickName: String?, gender: String?, province: String?,
        city: String?, districtCode: String?, signature: String?
    ): Boolean {
        val compositeSource = MediatorLiveData<Resource<MicroUserCacheInfo>>()
        // Cached user info is read once, up front. The steps below write accepted changes into
        // this same object, and it becomes the data of the final success value.
        val microUserCacheInfo = microUserCache.microUserCache
        // The composite starts in the loading state, so observers see progress before the first
        // step reports back.
        compositeSource.value =
            Resource.loading(null)
        // Steps run in order because each next request is built only inside the block given to the
        // previous mediateResourceCanNull call. A field left null passes a null source instead of
        // a request. The upload's Resource data is used as the portrait value handed to
        // setPortrait.
        mediateResourceCanNull(compositeSource, if (imgUri == null) null else userTask.uploadPortrait(imgUri)) { portraitUrl ->
            mediateResourceCanNull(compositeSource,
                portraitUrl.data?.let { meTask.setPortrait(it) }
            ) {
                // Portrait, nickname and gender are copied into the cached object. Area and
                // signature are sent to the server but are not written into it.
                portraitUrl.data?.let { microUserCacheInfo.setPortraitUri(it) }
                mediateResourceCanNull(compositeSource,
                    nickName?.let { meTask.setNickName(it) }
                ) {
                    nickName?.let { microUserCacheInfo.setNickName(it) }
                    mediateResourceCanNull(compositeSource,
                        gender?.let { meTask.setGender(it) }) {
                        gender?.let { microUserCacheInfo.setGender(it) }
                        // Area is sent only when province, city and districtCode are all non-null.
                        // For example, a province and city with no districtCode give a null
                        // source, so no area request is made.
                        mediateResourceCanNull(compositeSource,
                            if (districtCode == null || province == null || city == null)
                                null
                            else meTask.setArea(province, city, districtCode)
                        ) {
                            mediateResourceCanNull(
                                compositeSource,
                                signature?.let { meTask.setSignature(it) }
                            ) {
                                // Success carries the cached object with the fields set above, not
                                // a server response.
                                compositeSource.value = Resource.success(
                                    microUserCacheInfo
                                )
                            }
                        }
                    }
                }
            }
        }
        // The whole chain is exposed through commitUserInfoResult. The Boolean return is always
        // true, so callers learn the outcome only from that LiveData.
        commitUserInfoSource.setSource(compositeSource)
        return true
    }
    /**
     * 获取验证码的倒计时
     */
    val codeCountDown = MutableLiveData<Int>()

    // 定时器用到的timer
    private val countDownTimer: CountDownTimer = object :
        CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates to whole seconds: for example, 59400 ms left gives 59.
            val countDownTime = (millisUntilFinished / 1000).toInt()
            // postValue, unlike setValue, may be called off the main thread.
            codeCountDown.postValue(countDownTime)
        }

        override fun onFinish() {
            codeCountDown.postValue(0)
        }
    }

    /**
     * 开始倒计时
     */
    fun startCodeCountDown() {
        // Cancelling first makes a running countdown restart from the full 60 seconds.
        countDownTimer.cancel()
        countDownTimer.start()
    }

    /**
     * 停止倒计时
     */
    fun stopCodeCountDown() {
        // Zero is posted directly because cancel stops the timer without calling onFinish.
        codeCountDown.postValue(0)
        countDownTimer.cancel()
    }

    /**
     * 微信相关接口
     */
    val wechatAuthResult = SingleSourceLiveData<Resource<JsonObject>>()

    /**
     * 获取微信授权
     */
    fun getWechatAuth() {
        wechatAuthResult.setSource(userTask.wechatAuth)
    }

    val wechatBindSateResult = SingleSourceLiveData<Resource<JsonObject>>()

    /**
     * 获取微信绑定状态
     */
    fun getWechatBindState() {
        wechatBindSateResult.setSource(userTask.wechatBindState)
    }

    val bindWechatResult = SingleSourceLiveData<Resource<JsonElement>>()

    /**
     * 绑定微信
     */
    fun bindWechatWithoutLogin(code: String, state: String) {
        bindWechatResult.setSource(userTask.bindWechatWithoutLogin(code, state))
    }

    val relieveWechatResult = SingleSourceLiveData<Resource<JsonElement>>()

    /**
     * 解绑微信
     */
    fun relieveWechat(code: String, state: String) {
        relieveWechatResult.setSource(userTask.relieveWechat(code, state))
    }

    /**
     * 修改昵称
     */
    val changeNickNameResult = SingleSourceLiveData<Resource<Void>>()

    /**
     * This changes only the nickname on the server. Unlike commitUserInfo, it does not touch the
     * cached MicroUserCacheInfo.
     */
    fun changeNickName(name: String) {
        changeNickNameResult.setSource(meTask.setNickName(name))
    }
}
