/*
 * Wraps friend service calls as LiveData of Resource through call(), and mirrors agreed or deleted
 * friendships into the local user table. getNewFriendList remembers every request it returns, so
 * agree must follow a list load for the new friend to be stored with a name and portrait;
 * otherwise both are stored as null. The database writes after agree run on a work thread, while
 * deleteFriendShipInfoFromDB runs on the caller's thread.
 */
package com.calridex.weihelite.task

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.map
import com.calridex.weihelite.common.ThreadManager
import com.calridex.weihelite.db.DbManager
import com.calridex.weihelite.db.model.FriendShipInfo
import com.calridex.weihelite.db.model.FriendStatus
import com.calridex.weihelite.microkernel.model.api.MicroResult
import com.calridex.weihelite.microkernel.net.service.MicroFriendService
import com.calridex.weihelite.model.FriendInviteCountResult
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.model.newfriend.NewFriendInfo
import com.calridex.weihelite.net.HttpClientManagerChat
import com.calridex.weihelite.utils.NetworkMicroOnlyResource

/** Friend requests from the server, and the friend relations kept in the local user table. */
class FriendTask(context: Context) {
    private val friendService: MicroFriendService =
        HttpClientManagerChat.getInstance(context).client.createService(MicroFriendService::class.java)
    private val userDao = DbManager.getInstance(context).userDao

    /**
     * Each call builds a fresh NetworkMicroOnlyResource whose createCall returns the block's
     * LiveData, so nothing is shared between requests.
     */
    private fun <T> call(block: () -> LiveData<MicroResult<T>>): LiveData<Resource<T>> =
        object : NetworkMicroOnlyResource<T, MicroResult<T>>() {
            override fun createCall(): LiveData<MicroResult<T>> = block()
        }.asLiveData()

    /** The requests listed so far, by user id: an agreed friend is stored with the name and portrait shown there. */
    private val listed = HashMap<String, NewFriendInfo>()

    /**
     * Every returned request is stored by user id and never cleared here, so a later page with the
     * same id replaces the earlier entry.
     */
    fun getNewFriendList(page: Int, pageSize: Int): LiveData<Resource<List<NewFriendInfo>?>> =
        call<List<NewFriendInfo>?> { friendService.getNewFriendList(page, pageSize) }.map { result ->
            result.data?.forEach { listed[it.user.id] = it }
            result
        }

    fun getNewFriendListCount(): LiveData<Resource<FriendInviteCountResult>> = call { friendService.getNewFriendListCount() }

    /** On success the requester is stored as a friend; the result says whether it went through. */
    fun agree(friendId: String): LiveData<Resource<Boolean>> {
        val source = call { friendService.agreeFriend(friendId) }
        return MediatorLiveData<Resource<Boolean>>().apply {
            addSource(source) {
                val info = listed[friendId]
                // insertIfAbsent runs first so that the row exists before its friend status is
                // updated.
                if (it.isSuccess) ThreadManager.getInstance().runOnWorkThread {
                    userDao.insertIfAbsent(friendId, info?.nickName, info?.user?.portraitUri)
                    userDao.updateFriendStatus(friendId, FriendStatus.IS_FRIEND.statusCode)
                }
                // The Boolean passed along is the call's isSuccess, and status, code and message
                // are carried over; this happens for every value the source emits, not only the
                // last one.
                value = Resource(it.status, it.isSuccess, it.code, it.message)
            }
        }
    }

    fun ingore(friendId: String): LiveData<Resource<Void>> = call { friendService.ignoreFriend(friendId) }

    /** Blocking; run off the main thread. */
    fun deleteFriendShipInfoFromDB(friendId: String) = userDao.updateFriendStatus(friendId, FriendStatus.DELETE_FRIEND.statusCode)

    fun getFriendShipInfoListFromDB(ids: Array<String>): LiveData<List<FriendShipInfo>> = userDao.getFriendShipInfoList(ids)
}
