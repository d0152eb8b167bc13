/*
 * Loads pending friend invitations and their count through FriendTask, and accepts, ignores or
 * locally deletes them. Paged lists go to separate refresh and load-more fields so the screen can
 * tell a restart from an append. agree and ignore return their LiveData to the caller for each
 * request.
 */
package com.calridex.weihelite.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope

import com.calridex.weihelite.model.FriendInviteCountResult
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.model.newfriend.NewFriendInfo
import com.calridex.weihelite.task.FriendTask
import com.calridex.weihelite.utils.SingleSourceLiveData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NewFriendPageViewModel(application: Application) : AndroidViewModel(application) {

    private val friendTask = FriendTask(application)

    val newFriendListRefreshResult = SingleSourceLiveData<Resource<List<NewFriendInfo>?>>()
    val newFriendListMoreResult = SingleSourceLiveData<Resource<List<NewFriendInfo>?>>()

    val newFriendCounthResult = SingleSourceLiveData<Resource<FriendInviteCountResult>>()

    fun getNewFriendCount() {
        newFriendCounthResult.setSource(friendTask.getNewFriendListCount())
    }

    /**
     * A refresh always asks for page 1 whatever page is passed, and both branches request
     * PAGE_SIZE items.
     */
    fun getNewFriendList(page: Int, isRefresh: Boolean) {
        if (isRefresh) {
            newFriendListRefreshResult.setSource(friendTask.getNewFriendList(1, PAGE_SIZE))
        } else {
            newFriendListMoreResult.setSource(friendTask.getNewFriendList(page, PAGE_SIZE))
        }
    }

    fun agree(friendId: String): LiveData<Resource<Boolean>> {
        return friendTask.agree(friendId)
    }

    fun ignore(friendId: String): LiveData<Resource<Void>> {
        return friendTask.ingore(friendId)
    }

    /**
     * Runs the database delete on the IO dispatcher inside viewModelScope, so it is cancelled if
     * the view model is cleared first, and the caller gets no result or error back.
     */
    fun deleteFriendShipInDB(friendId: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                friendTask.deleteFriendShipInfoFromDB(friendId)
            }
        }
    }


    companion object {
        const val PAGE_SIZE = 20
    }
}
