/*
 * Publishes the last message of each classify from the app message dao into LiveData, and lets
 * callers mark fans messages as read. With no dao, the LiveData gets an empty list at once and no
 * query runs.
 */
package com.calridex.weihelite.microkernel.viewmodel.message

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calridex.weihelite.db.dao.AppMessageDao
import com.calridex.weihelite.model.message.AppMessage
import com.calridex.weihelite.model.message.LastAppMessage
import com.calridex.weihelite.utils.message.AppMessageDbManager
import kotlinx.coroutines.launch

class AppMessageViewModel(application: Application) : AndroidViewModel(application) {
    private val appMessageDao: AppMessageDao? = AppMessageDbManager.getAppMessageDao()

    val lastAppMessageResult = MutableLiveData<List<LastAppMessage>>()

    init {
        if (appMessageDao == null) {
            lastAppMessageResult.value = ArrayList();
        } else {
            viewModelScope.launch {
                // Each list the flow emits replaces the LiveData value for as long as the
                // ViewModel scope lives.
                appMessageDao.getLastMessagesGroupByClassify().collect {
                    lastAppMessageResult.value = it
                }
            }
        }
    }

    fun clearFansMessagesUnread() {
        viewModelScope.launch {
            // Sets the read flag to 1 for the fans classify; does nothing when the dao is null.
            appMessageDao?.updateIsReadByClassify(
                1,
                AppMessage.Classify.FANS_MESSAGE.value
            )
        }
    }
}
