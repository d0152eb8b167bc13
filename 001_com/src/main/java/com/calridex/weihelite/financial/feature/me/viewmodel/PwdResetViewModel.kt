/*
 * Drives the password reset screens: login and pay password changes go through UserTask, and SMS
 * code sending is tied to a 60-second countdown. sendCode passes the task's LiveData into
 * sendCodeState, whose mapping lambda starts countDownTimer only when a SUCCESS status arrives;
 * the timer then posts the remaining seconds to codeCountDown. The three login password methods
 * share resetPwdResult, so its observer sees whichever of them was called last.
 */
package com.calridex.weihelite.financial.feature.me.viewmodel

import android.app.Application
import android.os.CountDownTimer
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calridex.weihelite.microkernel.model.entity.verify.VerifyCode
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.model.Result
import com.calridex.weihelite.model.Status
import com.calridex.weihelite.task.UserTask
import com.calridex.weihelite.utils.SingleSourceLiveData
import com.calridex.weihelite.utils.SingleSourceMapLiveData
import kotlin.math.roundToInt

/**
 * Descriptions: 重置登录密码
 */

class PwdResetViewModel(app: Application) : AndroidViewModel(app) {
    private val userTask: UserTask = UserTask(app)

    // 重置密码result
    private val resetPwdResult = SingleSourceLiveData<Resource<Void>>()
    private val resetPayPwdResult = SingleSourceLiveData<Resource<Void>>()

    /**
     * A public var with a nullable type argument. It is filled only by sendResetPasswordVerifyCode
     * and not by sendCode, so it never starts the countdown.
     */
    var sendResetPasswordVerifyCodeResult: SingleSourceLiveData<Resource<Result<*>>?> =
        SingleSourceLiveData()
    // 验证码倒计时
    private val codeCountDown = MutableLiveData<Int>()

    // 倒计时定时器
    private val countDownTimer: CountDownTimer = object : CountDownTimer(60000, 1000) {
        // The timer runs for 60000 ms with a tick every 1000 ms, and each tick receives the
        // milliseconds still left.
        override fun onTick(millisUntilFinished: Long) {
            // For example, 59600 ms left gives 59.6, which rounds to 60, and 999 ms left gives
            // 0.999, which rounds to 1 where integer division would give 0.
            val seconds = (millisUntilFinished / 1000f).roundToInt() // 这里不做四舍五入就看不到1秒
            codeCountDown.postValue(seconds)
        }

        override fun onFinish() {
            // Posting 0 at the end lets observers treat 0 as the finished state.
            codeCountDown.postValue(0)
        }
    }

    // 获取验证码
    private var sendCodeState: SingleSourceMapLiveData<Resource<Void>, Resource<Void>>? =
        SingleSourceMapLiveData { input ->
            if (input.status == Status.SUCCESS) {
                // Only a SUCCESS resource restarts the countdown; any other status passes through
                // without touching the timer, and every input is returned unchanged.
                startCodeCountDown();
            }
            input;
        }

    fun getSendCodeState(): LiveData<Resource<Void>>? {
        return sendCodeState;
    }

    fun getCodeCountDown(): LiveData<Int> {
        return codeCountDown;
    }

    fun getResetPasswordResult(): LiveData<Resource<Void>> {
        return resetPwdResult;
    }

    fun getResetPayPasswordResult(): LiveData<Resource<Void>> {
        return resetPayPwdResult;
    }

    fun startCodeCountDown() {
        // Cancelling first makes a second successful send restart from 60 seconds instead of
        // calling start on a timer that is already running.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    /**
     * 凭借老密码重置登录密码
     *
     * @param oldPwd          旧密码
     * @param newPwd          新密码
     * @param confirmPassword 确认密码
     */
    fun resetPassword(oldPwd: String, newPwd: String, confirmPassword: String) {
        resetPwdResult.setSource(
            userTask.changeLoginPwdByOldPwd(oldPwd, newPwd, confirmPassword)
        );
    }

    fun resetPasswordByPhone(
        appId: String,
        shortMsgCode: String,
        password: String,
        confirmPassword: String
    ) {
        resetPwdResult.setSource(
            userTask.changeLoginPwdByPhone(appId, shortMsgCode, password, confirmPassword)
        );
    }

    fun resetLoginPwd(
        mobile: String,
        appId: String,
        shortMsgCode: String,
        password: String,
        confirmPassword: String
    ) {
        // Unlike resetPasswordByPhone, this also passes the mobile number; both methods report
        // into resetPwdResult.
        resetPwdResult.setSource(
            userTask.resetLoginPwd(
                mobile,
                appId,
                shortMsgCode,
                password,
                confirmPassword
            )
        );
    }

    fun resetPayPassword(
        appId: String,
        code: String,
        password: String,
        confirmPassword: String
    ) {
        resetPayPwdResult.setSource(
            userTask.changePayPwdByPhone(appId, code, password, confirmPassword)
        );
    }

    // 发送修改登录密码验证码
    fun sendChangePwdCode(appId: String, phoneNumber: String) {
        sendCode(102, appId, phoneNumber)
    }

    // 发送修改支付密码验证码
    fun sendChangePayPwdCode(appId: String, phoneNumber: String) {
        sendCode(103, appId, phoneNumber)
    }

    /**
     * 发送重置密码验证码
     */
    fun sendResetPasswordVerifyCode(appId: String?, phoneNumber: String?) {
        // The cast adapts UserTask's return type to the declared type of the holder. Because
        // generic arguments are erased, only the LiveData type itself is checked at run time.
        sendResetPasswordVerifyCodeResult.setSource(userTask.sendResetPasswordVerifyCode(appId, phoneNumber) as LiveData<Resource<Result<*>>?>?)
    }

    // 发送验证码
    private fun sendCode(@VerifyCode.Type type: Int, appId: String, phoneNumber: String) {
        // The !! relies on sendCodeState still holding the instance created at construction, and
        // nothing in this class assigns it again.
        sendCodeState!!.setSource(userTask.sendSmsCode(appId, phoneNumber, type))
    }
}
