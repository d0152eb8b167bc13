/*
 * Holds an unread system-notice count in one mutable LiveData that other code sets and observes;
 * there is no other logic.
 */
package com.calridex.weihelite.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

/**
 * 功能:系统公告返回未读消息数量
 */
class SystemNoticeUnreadViewModel(application: Application) : AndroidViewModel(application) {
    val systemNoticeUnread: MutableLiveData<Int> = MutableLiveData()

}
