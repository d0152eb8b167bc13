/*
 * Receives every IM message, republishes it through messageRouter, and stores app command messages
 * in the current user's message database. Call init on the singleton before connectIM: init keeps
 * the application context and registers the receive listener, and without a context currentId
 * returns empty and opens no database. After a successful connect, reading currentId opens the
 * database named by the MD5 of the user id, so later app messages go to that user's store.
 */
package com.calridex.weihelite.im

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calridex.weihelite.common.ResultCallback
import com.calridex.weihelite.sp.UserCache
import com.calridex.weihelite.utils.message.AppMessageDbManager
import com.calridex.weihelite.db.model.MicroAppMessageInfo
import com.google.gson.Gson
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import io.rong.message.CommandMessage
import java.security.MessageDigest

/**
 * IM 连接与消息分发。当前用户 id 来自登录后保存的用户缓存。
 */
class IMManager private constructor() {
    private var context: Context? = null

    /** 收到的 IM 消息 */
    val messageRouter: LiveData<Message> = MutableLiveData()

    fun init(context: Context) {
        // Keeps the application context rather than an activity, because this singleton lives as
        // long as the process.
        this.context = context.applicationContext
        RongIMClient.setOnReceiveMessageListener(object : RongIMClient.OnReceiveMessageListener {
            override fun onReceived(message: Message, left: Int): Boolean {
                (messageRouter as MutableLiveData).postValue(message)
                // 服务器下发的应用消息（问候、互动、通知）存入当前用户的消息库
                val content = message.content
                // Only a CommandMessage named AppMessage is parsed, and its data must be JSON for
                // MicroAppMessageInfo.
                if (content is CommandMessage && content.name == APP_MESSAGE) {
                    AppMessageDbManager.insertAppMessage(Gson().fromJson(content.data, MicroAppMessageInfo::class.java))
                }
                return false
            }
        })
    }

    /** 当前登录用户 id；用户变化时打开该用户的应用消息数据库 */
    val currentId: String
        get() {
            val ctx = context ?: return ""
            val id = UserCache(ctx).userCache?.id ?: ""
            // Reopens only when a non-empty id differs from the last one; an empty id leaves
            // messageDbUserId unchanged and opens nothing.
            if (id.isNotEmpty() && id != messageDbUserId) {
                messageDbUserId = id
                AppMessageDbManager.openDb(ctx, md5(id))
            }
            return id
        }

    private var messageDbUserId: String? = null

    /**
     * Hex digest: each of the 16 digest bytes becomes two lowercase digits, for example byte 0x0a
     * becomes 0a, giving 32 characters.
     */
    private fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    /**
     * 使用服务器下发的 IM token 连接；连上后打开当前用户的应用消息库。回调如 IM SDK 一样在工作线程上。
     */
    fun connectIM(token: String?, isFirst: Boolean, callback: ResultCallback<String>?) {
        RongIMClient.connect(token, object : RongIMClient.ConnectCallback() {
            override fun onSuccess(userId: String) {
                currentId // 读取当前用户 id 即打开其消息库
                callback?.onSuccess(userId)
            }

            override fun onError(errorCode: RongIMClient.ErrorCode) {
                // Passes the int value of the SDK error code to onFail.
                callback?.onFail(errorCode.value)
            }
        })
    }

    companion object {
        /**
         * Created once with the companion, so every getInstance call returns this same object.
         */
        private val instance = IMManager()
        /** 应用消息的命令名 */
        private const val APP_MESSAGE = "AppMessage"

        @JvmStatic
        fun getInstance(): IMManager = instance
    }
}
