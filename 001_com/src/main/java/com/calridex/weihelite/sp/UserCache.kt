/*
 * Stores the signed-in user's UserCacheInfo as one Gson JSON string under a single key; reading
 * returns null when nothing is stored, and logoutClear removes the key.
 */
package com.calridex.weihelite.sp

import android.content.Context
import com.calridex.weihelite.microkernel.utils.SPManager
import com.calridex.weihelite.model.UserCacheInfo
import com.google.gson.Gson

/**
 * 当前登录用户的本地缓存。
 */
class UserCache(context: Context) {
    private val sp = SPManager.getInstance(context.applicationContext)

    /**
     * Parsed anew on each read, so each access returns a fresh object.
     */
    val userCache: UserCacheInfo?
        get() = sp.decodeString(KEY_USER_CACHE, "").takeIf { !it.isNullOrEmpty() }
            ?.let { Gson().fromJson(it, UserCacheInfo::class.java) }

    fun saveUserCache(info: UserCacheInfo) {
        sp.encode(KEY_USER_CACHE, Gson().toJson(info))
    }

    fun logoutClear() {
        sp.remove(KEY_USER_CACHE)
    }

    companion object {
        private const val KEY_USER_CACHE = "user_cache_info"
    }
}
