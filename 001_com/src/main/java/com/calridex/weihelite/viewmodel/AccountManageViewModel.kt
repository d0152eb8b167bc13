/*
 * Exposes account switching and three ways of adding an account to the UI, each backed by a
 * UserTask call. Every method passes the LiveData returned by UserTask to its own result field
 * through setSource. The screen can therefore observe the fields once and then trigger calls, and
 * a repeated call feeds that same field a new source.
 */
package com.calridex.weihelite.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.calridex.weihelite.microkernel.model.api.login.MicroLoginUserData
import com.calridex.weihelite.model.AddAccountResult
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.task.UserTask
import com.calridex.weihelite.utils.SingleSourceLiveData

class AccountManageViewModel(application: Application) : AndroidViewModel(application) {

    private val userTask = UserTask(application)
    val switchLoginResult = SingleSourceLiveData<Resource<MicroLoginUserData>>()

    val addAccountByPwdResult = SingleSourceLiveData<Resource<AddAccountResult>>()
    val addAccountBySmsCodeResult = SingleSourceLiveData<Resource<AddAccountResult>>()
    val addAccountCurrentResult = SingleSourceLiveData<Resource<AddAccountResult>>()

    /**
     * The token goes to UserTask unchanged, and the switched user's data arrives as a Resource on
     * switchLoginResult.
     */
    fun switchLogin(token: String) {
        switchLoginResult.setSource(userTask.switchLogin(token))
    }

    fun addAccountByPwd(userName: String, password: String) {
        addAccountByPwdResult.setSource(userTask.addAccountByPwd(userName, password))
    }

    fun addAccountBySmsCode(mobile: String, appid: String, smsCode: String) {
        addAccountBySmsCodeResult.setSource(userTask.addAccountBySmsCode(mobile, appid, smsCode))
    }

    fun addAccountCurrent() {
        addAccountCurrentResult.setSource(userTask.addAccountCurrent())
    }
}
