package com.calridex.weihelite.im

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calridex.weihelite.common.ResultCallback
import com.calridex.weihelite.common.ThreadManager
import com.calridex.weihelite.sp.UserCache
import com.calridex.weihelite.utils.message.AppMessageDbManager
import io.rong.imlib.model.Message
import java.security.MessageDigest

/**
 * IM 连接与消息分发。当前用户 id 来自登录后保存的用户缓存。
 */
class IMManager private constructor() {
    private var context: Context? = null

    /** 收到的 IM 消息 */
    val messageRouter: LiveData<Message> = MutableLiveData()

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    /** 当前登录用户 id；用户变化时打开该用户的应用消息数据库 */
    val currentId: String
        get() {
            val ctx = context ?: return ""
            val id = UserCache(ctx).userCache?.id ?: ""
            if (id.isNotEmpty() && id != messageDbUserId) {
                messageDbUserId = id
                AppMessageDbManager.openDb(ctx, md5(id))
            }
            return id
        }

    private var messageDbUserId: String? = null

    private fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    /**
     * 使用服务器下发的 IM token 连接。本环境没有 IM 服务，连接即视为成功；回调如 IM SDK 一样在工作线程上。
     */
    fun connectIM(token: String?, isFirst: Boolean, callback: ResultCallback<String>?) {
        ThreadManager.getInstance().runOnWorkThread {
            if (token.isNullOrEmpty()) callback?.onFail(-1) else callback?.onSuccess(token)
        }
    }

    companion object {
        private val instance = IMManager()

        @JvmStatic
        fun getInstance(): IMManager = instance
    }
}
