/*
 * Stores the user info as Gson JSON and two tokens as plain strings under fixed keys in SPManager
 * storage. Every getter reads storage afresh, and nothing is kept in fields here. Write with the
 * save methods, read with the properties, and call logoutClear to drop all three keys.
 */
package com.calridex.weihelite.microkernel.sp

import android.content.Context
import com.calridex.weihelite.MicroKernelApp
import com.calridex.weihelite.microkernel.model.MicroUserCacheInfo
import com.calridex.weihelite.microkernel.utils.SPManager
import com.google.gson.Gson

/**
 * 微核用户信息与接口令牌的本地缓存。
 */
class MicroUserCache(private val context: Context?) {
    // read at first use: a screen may make its cache before it is attached to its context
    private val sp by lazy { SPManager.getInstance(context?.applicationContext ?: MicroKernelApp.getApplication()) }

    /**
     * A missing or empty entry yields a new default MicroUserCacheInfo, never null. Each read
     * parses a fresh object, so edits to it change nothing stored until saveMicroUserCache.
     */
    val microUserCache: MicroUserCacheInfo
        get() = sp.decodeString(KEY_USER, "").takeIf { !it.isNullOrEmpty() }
            ?.let { Gson().fromJson(it, MicroUserCacheInfo::class.java) } ?: MicroUserCacheInfo()

    fun saveMicroUserCache(info: MicroUserCacheInfo) {
        sp.encode(KEY_USER, Gson().toJson(info))
    }

    val accessToken: String
        get() = sp.decodeString(KEY_ACCESS_TOKEN, "") ?: ""

    /**
     * null is stored as an empty string, which the getter returns the same as a missing key.
     */
    fun saveAccessToken(token: String?) {
        sp.encode(KEY_ACCESS_TOKEN, token ?: "")
    }

    val liveToken: String
        get() = sp.decodeString(KEY_LIVE_TOKEN, "") ?: ""

    fun saveLiveToken(token: String?) {
        sp.encode(KEY_LIVE_TOKEN, token ?: "")
    }

    /**
     * Removes only these three keys; other entries in the same storage stay.
     */
    fun logoutClear() {
        sp.remove(KEY_USER)
        sp.remove(KEY_ACCESS_TOKEN)
        sp.remove(KEY_LIVE_TOKEN)
    }

    companion object {
        /**
         * Renaming a key leaves values already stored under the old name unread.
         */
        private const val KEY_USER = "micro_user_cache_info"
        private const val KEY_ACCESS_TOKEN = "micro_access_token"
        private const val KEY_LIVE_TOKEN = "micro_live_token"
    }
}
