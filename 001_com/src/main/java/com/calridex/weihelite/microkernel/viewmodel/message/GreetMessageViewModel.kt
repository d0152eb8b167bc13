/*
 * Builds the greet message list as LiveData, marking each greet whose sender is in the current
 * friend id list. The friend id flow drives everything: its first emission launches a second
 * coroutine that collects greet messages and caches them in messageList, and later friend
 * emissions re-mark the cached messages. friendIdList is lateinit, but the message coroutine is
 * launched only after it is set. The clear, read-status and delete calls go straight to the dao
 * and throw if it is null.
 */
package com.calridex.weihelite.microkernel.viewmodel.message

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.calridex.weihelite.db.DbManager
import com.calridex.weihelite.db.dao.AppMessageDao
import com.calridex.weihelite.db.dao.UserDao
import com.calridex.weihelite.db.model.FriendStatus
import com.calridex.weihelite.model.message.AppMessage
import com.calridex.weihelite.model.message.BaseAppMessageContent
import com.calridex.weihelite.model.message.GreetMessage
import com.calridex.weihelite.utils.SingleSourceLiveData
import com.calridex.weihelite.utils.message.AppMessageDbManager
import kotlinx.coroutines.launch

class GreetMessageViewModel(application: Application) : AndroidViewModel(application) {
    internal val appMessageDao: AppMessageDao? = AppMessageDbManager.getAppMessageDao()
    private val userDao: UserDao = DbManager.getInstance(application).userDao

    val greetMessageResult = SingleSourceLiveData<List<GreetMessage>>()

    /**
     * Set on every friend emission before any message is mapped; reading it before the first
     * emission throws.
     */
    lateinit var friendIdList: List<String>
    /**
     * True until the first friend list arrives, so the message collection is launched only once.
     */
    internal var isFriendLoad = true
    var messageList: List<AppMessage>? = null

    companion object {
        val CLASSIFY: Int = AppMessage.Classify.GREET_MESSAGE.value
    }

    init {
        viewModelScope.launch {
            userDao.getUserIdByFriendsStatus(FriendStatus.IS_FRIEND.statusCode).collect { friendIdList ->
                this@GreetMessageViewModel.friendIdList = friendIdList
                // Later friend lists re-map the cached messages instead of querying again; a null
                // or empty cache leaves the LiveData unchanged.
                if (!isFriendLoad){
                    if (!messageList.isNullOrEmpty()) {
                        // The cast throws if a message of this classify holds content other than a
                        // GreetMessage.
                        greetMessageResult.value = messageList!!.map { message ->
                            // 获取 GreetMessage
                            val friendMessage = message.messageContent as GreetMessage
                            // 判断是否是好友
                            if (this@GreetMessageViewModel.friendIdList.contains(message.fromUserId)) {
                                friendMessage.friend = true
                            }
                            // 返回处理后的消息
                            friendMessage
                        }.toMutableList()
                    }
                }else{
                    // The messages are collected in a coroutine of their own, so this collect goes
                    // on with the friend lists that follow. Throws if the dao is null.
                    viewModelScope.launch { appMessageDao!!.getMessagesByClassify(CLASSIFY).collect { messages ->
                        this@GreetMessageViewModel.messageList = messages
                        greetMessageResult.value = messages.map { message ->
                            val friendMessage = message.messageContent as GreetMessage
                            // 判断 fromUserId 是否在 friendIdList 中
                            if (this@GreetMessageViewModel.friendIdList.contains(message.fromUserId)) {
                                friendMessage.friend = true
                            }
                            friendMessage
                        }.toMutableList()
                    } }
                    // Set right after the launch, so no later friend list starts another message
                    // collection.
                    isFriendLoad = false
                }

            }
        }
    }


    fun clearGreetMessages() {
        viewModelScope.launch {
            appMessageDao!!.deleteMessagesByClassify(CLASSIFY)
        }
    }

    fun clearReadStatus() {
        viewModelScope.launch {
            appMessageDao!!.updateIsReadByClassify(1, CLASSIFY)
        }
    }

    fun deleteMsg(baseAppMessageContent: BaseAppMessageContent) {
        viewModelScope.launch {
            appMessageDao!!.deleteById(baseAppMessageContent)
        }
    }

}
