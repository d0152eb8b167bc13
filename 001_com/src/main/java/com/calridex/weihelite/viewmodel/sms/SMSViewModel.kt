/*
 * Backs the SMS screens. Each request method hands the LiveData returned by SMSTask or UserTask to
 * one of four result streams, and a 60-second timer publishes the remaining seconds. All four send
 * variants share sendSMSCodeResult and both verify variants share verifySMSCodeResult, so one
 * observer serves every variant.
 */
package com.calridex.weihelite.viewmodel.sms

import android.app.Application
import android.os.CountDownTimer
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonPrimitive
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.model.sms.ImgCodeResult
import com.calridex.weihelite.task.SMSTask
import com.calridex.weihelite.task.UserTask
import com.calridex.weihelite.utils.SingleSourceLiveData

class SMSViewModel(application: Application) : AndroidViewModel(application) {

    private val smsTask: SMSTask = SMSTask(application)
    private val userTask: UserTask = UserTask(application)

    val imgCodeResult = SingleSourceLiveData<Resource<ImgCodeResult>>()
    val sendSMSCodeResult = SingleSourceLiveData<Resource<Void>>()
    val verifySMSCodeResult = SingleSourceLiveData<Resource<JsonPrimitive>>()
    val resetPwdResult = SingleSourceLiveData<Resource<Void>>()

    val codeCountDown = MutableLiveData<Int>()
    /**
     * Counts 60,000 ms down in ticks of 1,000 ms.
     */
    private val countDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onFinish() {
            // Zero tells observers that the countdown has ended.
            codeCountDown.postValue(0)
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division drops the remainder, so 59,400 ms left posts 59.
            val second = (millisUntilFinished / 1000).toInt()
            codeCountDown.postValue(second)
        }
    }

    fun findPwdSendSMSCode(phoneNum: String, appId: String, imgCode: String, cid: String) {
        sendSMSCodeResult.setSource(smsTask.findPwdSendSMSCode(phoneNum, appId, imgCode, cid))
    }





    fun loginSendSMSCode(phoneNum: String, appId: String, imgCode: String, cid: String) {
        sendSMSCodeResult.setSource(smsTask.loginSendSMSCode(phoneNum, appId, imgCode, cid))
    }

    /**
     * 未登录重置登陆密码
     */
    fun resetPwdWithoutLogin(phoneNum: String, appId: String, smsCode: String,
                             loginPwd: String, confirmPwd: String) {
        // Goes through UserTask rather than SMSTask and passes both password fields on as given.
        resetPwdResult.setSource(userTask.resetLoginPwd(phoneNum, appId, smsCode,
            loginPwd, confirmPwd))
    }

    fun sendBindWechatSMSCode(phoneNum: String, appId: String, imgCode: String, cid: String) {
        sendSMSCodeResult.setSource(smsTask.sendBindWechatSMSCode(phoneNum, appId, imgCode, cid))
    }

    fun sendSMSCode(phoneNum: String, appId: String, imgCode: String, cid: String, typeId: Int) {
        sendSMSCodeResult.setSource(smsTask.sendSMSCode(phoneNum, appId, imgCode, cid, typeId))
    }

    fun startCodeCountDown() {
        // Cancelling first makes a repeated call restart the count from 60 instead of leaving an
        // earlier run going.
        countDownTimer.cancel()
        countDownTimer.start()
    }

    fun stopCodeCountDown() {
        // Zero is posted here because CountDownTimer.cancel does not call onFinish.
        codeCountDown.postValue(0)
        countDownTimer.cancel()
    }

    fun verifyResetPwdCode(phoneNum: String, appId: String, smsCode: String) {
        verifySMSCodeResult.setSource(smsTask.verifyResetPwdCode(phoneNum, appId, smsCode))
    }

    fun verifySMSCode(phoneNum: String, appId: String, smsCode: String, typeId: Int) {
        verifySMSCodeResult.setSource(smsTask.verifySMSCode(phoneNum, appId, smsCode, typeId))
    }

    fun loadImgCode(){
        imgCodeResult.setSource(smsTask.getImgCode())
    }

}
