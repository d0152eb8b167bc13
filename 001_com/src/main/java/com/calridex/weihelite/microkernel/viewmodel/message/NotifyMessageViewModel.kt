/*
 * Shows notification messages of one classify value: setClassify starts collecting the DAO's
 * messages for that value and publishes them as SpecialMessage lists, while the other methods mark
 * messages read or delete them in the background. The stored classify is shared by clearReadStatus
 * and clearNotifyMessage, so setClassify should run first; until then they act on classify 0.
 */
package com.calridex.weihelite.microkernel.viewmodel.message

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.calridex.weihelite.db.dao.AppMessageDao
import com.calridex.weihelite.model.message.AppMessage
import com.calridex.weihelite.model.message.BaseAppMessageContent
import com.calridex.weihelite.model.message.SpecialMessage
import com.calridex.weihelite.utils.SingleSourceLiveData
import com.calridex.weihelite.utils.message.AppMessageDbManager
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * @description:  通知消息页面ViewModel
 **/


class NotifyMessageViewModel(application: Application) : AndroidViewModel(application) {

    val specialMessageResult = SingleSourceLiveData<List<SpecialMessage>>()

    private val appMessageDao: AppMessageDao? = AppMessageDbManager.getAppMessageDao()

    private var classify: Int = 0

    fun setClassify(classify: Int) {
        this.classify = classify

        viewModelScope.launch {
            // Each emitted list is republished whole, and every message content must be a
            // SpecialMessage or the cast throws.
            appMessageDao!!.getMessagesByClassify(classify).collect { messageList ->
                specialMessageResult.setValue(messageList.map { appMessage: AppMessage ->
                    appMessage.messageContent as SpecialMessage
                }.toMutableList())
            }
        }
    }

    /**
     * 清除未读状态
     */
    fun clearReadStatus() {
        viewModelScope.launch {
            // Passes 1 together with the stored classify, so only messages of the current classify
            // are updated.
            appMessageDao!!.updateIsReadByClassify(1, this@NotifyMessageViewModel.classify)
        }
    }

    // 删除单条消息
    fun deleteMsg(baseAppMessageContent: BaseAppMessageContent) {
        viewModelScope.launch {
            appMessageDao!!.deleteById(baseAppMessageContent)
        }
    }

    // 清空通知消息
    fun clearNotifyMessage() {
        viewModelScope.launch {
            appMessageDao!!.deleteMessagesByClassify(this@NotifyMessageViewModel.classify)
        }
    }
}
