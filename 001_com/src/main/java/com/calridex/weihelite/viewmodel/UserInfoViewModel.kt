/*
 * Keeps the signed-in user's cached micro info in a LiveData seeded from MicroUserCache, and gives
 * each server query its own SingleSourceLiveData. Writes go to the cache first and are then
 * posted. logout clears both caches and raises the shared logoutEvent.
 */
package com.calridex.weihelite.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.calridex.weihelite.db.model.UserInfo
import com.calridex.weihelite.financial.model.api.auth.AuthStatus
import com.calridex.weihelite.financial.task.AuthTask
import com.calridex.weihelite.microkernel.model.MicroUserCacheInfo
import com.calridex.weihelite.microkernel.model.api.activies.VipState
import com.calridex.weihelite.microkernel.sp.MicroUserCache
import com.calridex.weihelite.model.CheckUserInfoResult
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.model.UserInviter
import com.calridex.weihelite.sp.UserCache
import com.calridex.weihelite.task.UserTask
import com.calridex.weihelite.utils.SingleSourceLiveData

/**
 * The signed-in user: the cached micro user info, server-side user info, VIP, auth and inviter
 * state, and logout.
 */
class UserInfoViewModel(application: Application) : AndroidViewModel(application) {
    private val userTask = UserTask(application)
    private val microUserCache = MicroUserCache(application)

    private val microUserInfoData = MutableLiveData<Resource<MicroUserCacheInfo>>(Resource.success(microUserCache.microUserCache))

    /**
     * Renamed for Java because the property getter would clash on the JVM with the
     * getMicroUserInfo function below.
     */
    @get:JvmName("microUserInfoLiveData")
    val microUserInfo: LiveData<Resource<MicroUserCacheInfo>> get() = microUserInfoData

    fun getMicroUserInfo(): LiveData<Resource<MicroUserCacheInfo>> = microUserInfoData

    @JvmField val checkUserInfo = SingleSourceLiveData<Resource<CheckUserInfoResult>>()
    val userInfo = SingleSourceLiveData<Resource<UserInfo>>()
    val vipStateResult = SingleSourceLiveData<Resource<VipState>>()
    val authStatusResult = SingleSourceLiveData<Resource<AuthStatus>>()
    val myInviterResult = SingleSourceLiveData<Resource<UserInviter>>()

    /** Re-reads the cached info, e.g. after a login or switch wrote a new one. */
    fun updateMyMicroUserInfo() = microUserInfoData.postValue(Resource.success(microUserCache.microUserCache))

    fun updateMicroUserInfo(info: MicroUserCacheInfo) {
        microUserCache.saveMicroUserCache(info)
        // Uses postValue, so callers may be on any thread; the cache is written before the post.
        microUserInfoData.postValue(Resource.success(info))
    }

    fun checkUserInfo() = checkUserInfo.setSource(userTask.checkUserInfo())

    fun requestUserInfo(userId: String?) {
        // A null userId falls back to the cached rongId, then to an empty string. VIP state is
        // refreshed along with it.
        userInfo.setSource(userTask.getUserInfo(userId ?: microUserCache.microUserCache.rongId ?: ""))
        vipStateResult.setSource(userTask.getVipState())
    }

    fun getAuthStatus() = authStatusResult.setSource(AuthTask(getApplication()).getAuthStatus())

    fun getMyInviter() = myInviterResult.setSource(userTask.getMyInviter())

    /**
     * Tells the server, clears the local account and raises [logoutEvent] for the open screens.
     */
    fun logout() {
        val result = userTask.logout(microUserCache.accessToken)
        result.observeForever(object : Observer<Resource<Void>> {
            override fun onChanged(value: Resource<Void>) {
                // The observer removes itself once the request leaves the loading state, so this
                // observeForever does not outlive the call.
                if (!value.isLoading) result.removeObserver(this)
            }
        })
        // Local data is cleared at once, without waiting for the server; the token was read above,
        // before the clearing.
        microUserCache.logoutClear()
        UserCache(getApplication()).logoutClear()
        // setValue requires the main thread, so logout must be called there.
        logoutEvent.value = System.currentTimeMillis()
    }

    /**
     * Kept in the companion, so every instance and every screen shares the one event holder.
     */
    companion object {
        /** The time of the last logout; screens created before it close. */
        @JvmField val logoutEvent = MutableLiveData<Long>()
    }
}
