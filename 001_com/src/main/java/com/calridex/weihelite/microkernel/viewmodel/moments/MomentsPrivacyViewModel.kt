/*
 * Looks up friendship records for two friend-ID lists from the moments privacy settings, those
 * allowed and those not allowed to see the user's moments, and exposes each list through its own
 * LiveData. Both public methods go through getFriendNickNames, which trims the list and asks
 * FriendTask to read the records from the local database.
 */
package com.calridex.weihelite.microkernel.viewmodel.moments

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.calridex.weihelite.db.model.FriendShipInfo
import com.calridex.weihelite.task.FriendTask
import com.calridex.weihelite.utils.SingleSourceLiveData

/**
 * @description: 朋友圈权限设置
 **/

class MomentsPrivacyViewModel(application: Application) : AndroidViewModel(application) {

    private val friendTask: FriendTask = FriendTask(application)

    private val _toWhomNicknameResult: SingleSourceLiveData<List<FriendShipInfo>> = SingleSourceLiveData()
    val toWhomNicknameResult: LiveData<List<FriendShipInfo>>
        get() = _toWhomNicknameResult

    private val _notToWhomNicknameResult = SingleSourceLiveData<List<FriendShipInfo>>()
    val notToWhomNicknameResult: LiveData<List<FriendShipInfo>>
        get() = _notToWhomNicknameResult

    private fun getFriendNickNames(friendIdList: ArrayList<String>): LiveData<List<FriendShipInfo>> {
        // Caps the lookup at 12 IDs: a list of 15 keeps its first 12, a list of 5 keeps all 5, and
        // an empty list passes an empty array.
        val length = if (friendIdList.size > 12) 12 else friendIdList.size // 最多取前十二个好友
        val array = mutableListOf<String>()
        for (i in 0 until length) {
            array.add(friendIdList[i])
        }
        return friendTask.getFriendShipInfoListFromDB(array.toTypedArray())
    }

    /**
     * 获取不给看我朋友圈的好友信息
     */
    fun getNotToWhomNames(friendIdList: ArrayList<String>) {
        _notToWhomNicknameResult.setSource(getFriendNickNames(friendIdList))
    }

    /**
     * 获取给看我朋友圈的好友信息
     */
    fun getToWhomNames(friendIdList: ArrayList<String>) {
        _toWhomNicknameResult.setSource(getFriendNickNames(friendIdList))
    }

}
