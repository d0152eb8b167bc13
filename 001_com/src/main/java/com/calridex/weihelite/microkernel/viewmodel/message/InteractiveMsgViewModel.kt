/*
 * Keeps a filtered, observable list of interactive messages, and deletes messages or marks them
 * read through the message DAO. On creation it collects the DAO's flow of messages for CLASSIFY,
 * casts each row's content into allMessageList, then re-posts the current filter. Posting a filter
 * to currentFilterLiveData, either from that flow or from getInteractiveMsgList, runs the
 * observer. The observer stores the filter and writes the matching subset to messageResult. It is
 * attached with observeForever in init and detached in onCleared.
 */
package com.calridex.weihelite.microkernel.viewmodel.message

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.calridex.weihelite.model.message.AppMessage
import com.calridex.weihelite.model.message.BaseAppMessageContent
import com.calridex.weihelite.model.message.InteractiveMessage
import com.calridex.weihelite.utils.log.SLog
import com.calridex.weihelite.utils.message.AppMessageDbManager
import kotlinx.coroutines.launch

class InteractiveMsgViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Nullable; every DAO call below asserts non-null with !!, which throws if the manager
     * returned null.
     */
    private val appMessageDao = AppMessageDbManager.getAppMessageDao()

    fun clearInteractiveMsg(interactiveMessageList: List<InteractiveMessage>) {
        viewModelScope.launch {
            appMessageDao!!.deleteByIds(interactiveMessageList)
        }
    }

    fun clearReadStatus() {
        viewModelScope.launch {
            appMessageDao!!.updateIsReadByClassify(1, CLASSIFY) //更新为已读
        }
    }

    fun deleteMsg(baseAppMessageContent: BaseAppMessageContent) {
        viewModelScope.launch {
            appMessageDao!!.deleteById(baseAppMessageContent)
        }
    }

    val filterList = listOf(
        ALL_MESSAGE,
            MOMENT_LIKE_MESSAGE,
            MOMENT_COMMENT_MESSAGE,
            MOMENT_REWARD_MESSAGE,
            SHORT_VIDEO_LIKE_MESSAGE,
            SHORT_VIDEO_COMMENT_MESSAGE,
            SHORT_VIDEO_REWARD_MESSAGE
    )

    /**
     * Filter choices limited to dynamicType 1; its first entry keeps every such message.
     */
    val filterListDynamic = listOf(
        ALL_MESSAGE_MOMENT,
            MOMENT_LIKE_MESSAGE,
            MOMENT_COMMENT_MESSAGE,
            MOMENT_REWARD_MESSAGE
    )

    private var currentFilter = ALL_MESSAGE
    val messageResult = MutableLiveData<List<InteractiveMessage>>()

    private var allMessageList: List<InteractiveMessage>? = null //全部消息

    private val currentFilterLiveData = MutableLiveData<String>()

    /**
     * 过滤出最终的显示数据
     */
    private val observer = Observer<String> { currFilter ->
        SLog.i("flow", currFilter);
        // Stored even while allMessageList is still null, so a filter picked before the first
        // database emission is applied once data arrives.
        currentFilter = currFilter
        allMessageList?.let { all ->
            messageResult.value = all.filter {
                // Each filter constant maps to a dynamicType and actionType pair; for example,
                // MOMENT_COMMENT_MESSAGE keeps a message with dynamicType 1 and actionType 4,
                // while one with dynamicType 2 falls through to false. Unknown strings keep
                // nothing.
                when (currFilter) {
                    ALL_MESSAGE -> true
                    ALL_MESSAGE_MOMENT -> { it.dynamicType == 1 }
                    MOMENT_LIKE_MESSAGE -> { it.dynamicType == 1 && it.actionType == 1 }
                    MOMENT_COMMENT_MESSAGE -> {
                        it.dynamicType == 1 && (it.actionType == 3 || it.actionType == 4)
                    }
                    MOMENT_REWARD_MESSAGE -> { it.dynamicType == 1 && it.actionType == 2 }
                    SHORT_VIDEO_LIKE_MESSAGE -> { it.dynamicType == 2 && it.actionType == 1 }
                    SHORT_VIDEO_COMMENT_MESSAGE -> {
                        it.dynamicType == 2 && (it.actionType == 3 || it.actionType == 4)
                    }
                    SHORT_VIDEO_REWARD_MESSAGE -> { it.dynamicType == 2 && it.actionType == 2 }
                    else -> false
                }
            }
        }
    }


    init {
        currentFilterLiveData.observeForever(observer)
        viewModelScope.launch {
            appMessageDao!!.getMessagesByClassify(CLASSIFY).collect { result ->
                allMessageList = result.map {
                    // Every row of this classify must hold an InteractiveMessage; the cast throws
                    // otherwise.
                    it.messageContent as InteractiveMessage
                }
                SLog.i("update app message", currentFilter)
                // Re-posting the unchanged filter makes the observer re-filter the fresh list.
                currentFilterLiveData.value = currentFilter
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Needed because observeForever has no lifecycle owner to detach it automatically.
        currentFilterLiveData.removeObserver(observer)
    }

    fun getInteractiveMsgList(filter: String) {
            currentFilterLiveData.value = filter
    }


    companion object {
        private val CLASSIFY = AppMessage.Classify.INAV_MESSAGE.value
        //过滤条件
        private const val ALL_MESSAGE = "全部消息"
        private const val MOMENT_LIKE_MESSAGE = "社交圈赞"
        private const val MOMENT_COMMENT_MESSAGE = "社交圈评论"
        private const val MOMENT_REWARD_MESSAGE = "社交圈礼物"
        private const val SHORT_VIDEO_LIKE_MESSAGE = "小视频赞"
        private const val SHORT_VIDEO_COMMENT_MESSAGE = "小视频评论"
        private const val SHORT_VIDEO_REWARD_MESSAGE = "小视频礼物"
        private const val ALL_MESSAGE_MOMENT = "社交圈消息"
    }
}
