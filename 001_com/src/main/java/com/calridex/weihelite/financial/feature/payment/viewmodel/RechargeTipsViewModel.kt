/*
 * Supports the recharge tips screen with two checks: the real-name auth status, loaded from
 * AuthTask into authResult, and whether a trade password is set, read from the local user cache.
 */
package com.calridex.weihelite.financial.feature.payment.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.calridex.weihelite.financial.model.api.auth.AuthStatus
import com.calridex.weihelite.financial.task.AuthTask
import com.calridex.weihelite.microkernel.sp.MicroUserCache
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.utils.SingleSourceLiveData

/**
 * 充值说明ViewModel
 */
class RechargeTipsViewModel(application: Application) : AndroidViewModel(application) {

    private val authTask = AuthTask(application)

    private val microUserCache = MicroUserCache(application)

    val authResult = SingleSourceLiveData<Resource<AuthStatus>>()

    /**
     * 获取实名认证结果
     */
    fun getAuthStatus() {
        authResult.setSource(authTask.getAuthStatus())
    }

    fun getSetTradePwd(): Boolean {
        // Read synchronously from the cache; the same check as
        // PaymentRechargeViewModel.getSetTradePwd.
        return microUserCache.microUserCache.isSetPayPwd
    }
}
