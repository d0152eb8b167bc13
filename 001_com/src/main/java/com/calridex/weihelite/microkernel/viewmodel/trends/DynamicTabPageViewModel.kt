/*
 * Feeds a dynamics tab page with recommended and friend feeds, same-city users, banner
 * advertisements and a flag for whether the user has any friends. Feed loads reach observers
 * through SingleSourceLiveData fields set from DynamicTask, NearlyTask and NewsTask. One-off
 * actions such as liking, deleting, gifting and marking as uninterested return the task's LiveData
 * to the caller instead. The friend flag is kept current by a coroutine started in init that
 * watches the local user table.
 */
package com.calridex.weihelite.microkernel.viewmodel.trends

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope

import com.calridex.weihelite.db.DbManager
import com.calridex.weihelite.db.dao.UserDao
import com.calridex.weihelite.db.model.FriendStatus
import com.calridex.weihelite.microkernel.model.api.discovery.Advertisement
import com.calridex.weihelite.microkernel.model.api.dynamic.GiftResult
import com.calridex.weihelite.microkernel.model.api.dynamic.LikeResult
import com.calridex.weihelite.microkernel.model.api.trends.DynamicData
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.model.nearly.NearlyUser
import com.calridex.weihelite.task.DynamicTask
import com.calridex.weihelite.task.NearlyTask
import com.calridex.weihelite.task.NewsTask
import com.calridex.weihelite.utils.SingleSourceLiveData

import kotlinx.coroutines.launch

class DynamicTabPageViewModel(application: Application) : AndroidViewModel(application) {

    private val dynamicTask = DynamicTask(application)
    private val nearlyTask = NearlyTask(application)
    private val newsTask = NewsTask(application)

    /**
     * May be null; in that case the init block collects nothing and hasFriends never receives a
     * value.
     */
    private val userDao: UserDao? = DbManager.getInstance(application).userDao

    /**
     * Each feed has a refresh field and a load-more field, so observers can tell which kind of
     * load a result belongs to.
     */
    val recommendedRefreshResult = SingleSourceLiveData<Resource<List<DynamicData>>>()
    val recommendedMoreResult = SingleSourceLiveData<Resource<List<DynamicData>>>()
    val userNearbyRefreshResult = SingleSourceLiveData<Resource<List<NearlyUser>>>()
    val friendRefreshResult = SingleSourceLiveData<Resource<List<DynamicData>>>()
    val friendMoreResult = SingleSourceLiveData<Resource<List<DynamicData>>>()
    val hasFriends = SingleSourceLiveData<Boolean>()
    val advertisementListResult = SingleSourceLiveData<Resource<List<Advertisement>>>()



    // 获取推荐动态列表
    fun getRecommendedList(lasttimestamp: Long, isRefresh: Boolean) {
        // A refresh always starts from timestamp 0L, whatever lasttimestamp holds; a load-more
        // passes the caller's lasttimestamp with PAGE_SIZE 10.
        if (isRefresh) {
            recommendedRefreshResult.setSource(dynamicTask.getRecommendedList(0L, PAGE_SIZE))
        } else {
            recommendedMoreResult.setSource(
                dynamicTask.getRecommendedList(lasttimestamp, PAGE_SIZE)
            )
        }
    }

    // 获取同城用户列表
    fun getNearbyUserList() {
        // Passes 0 as the sex argument, and there is no load-more counterpart for this list.
        userNearbyRefreshResult.setSource(nearlyTask.getTheSameCityUserList(0))
    }

    // 获取关注好友动态列表
    fun getFriendDynamicList(lasttimestamp: Long, isRefresh: Boolean) {
        // Uses the same pattern as getRecommendedList: 0L on refresh and the caller's timestamp on
        // a load-more.
        if (isRefresh) {
            friendRefreshResult.setSource(
                dynamicTask.getFriendDynamicList(0L, PAGE_SIZE)
            )
        } else {
            friendMoreResult.setSource(
                dynamicTask.getFriendDynamicList(lasttimestamp, PAGE_SIZE)
            )
        }
    }

    // 删除动态
    fun deleteMoment(dataId: String): LiveData<Resource<Void>> =
        dynamicTask.deleteMoment(dataId)

    // 点赞
    fun likeDynamic(dataId: String): LiveData<Resource<LikeResult>> =
        dynamicTask.likeDynamic(dataId)

    // 取消点赞
    fun unlikeDynamic(dataId: String): LiveData<Resource<LikeResult>> =
        dynamicTask.unlikeDynamic(dataId)

    // 送礼物
    fun sendGift(videoId: String, giftId: String, password: String): LiveData<Resource<GiftResult>> =
        dynamicTask.sendDynamicGift(videoId, giftId, password)

    // 不感兴趣
    fun setUninterested(dataId: String): LiveData<Resource<Void>> =
        dynamicTask.setUninterested(dataId)

    // 获取banner推广链接
    fun getAdvertisementList() {
        advertisementListResult.setSource(newsTask.getAdvertisenment())
    }

    /**
     * The collection runs until the flow completes or until viewModelScope is cancelled when the
     * ViewModel is cleared, and each emission of friend user ids updates hasFriends.
     */
    init {
        viewModelScope.launch {
            userDao?.getUserIdByFriendsStatus(FriendStatus.IS_FRIEND.statusCode)?.collect {
                // A null list and an empty list both post false, while a list with a single id
                // posts true. postValue works whichever thread the flow emits on.
                if (it.isNullOrEmpty()) {
                    hasFriends.postValue(false)
                } else {
                    hasFriends.postValue(true)
                }
            }
        }
    }

    companion object {
        /**
         * This size is private to this class and is separate from the PAGE_SIZE of 100 in
         * NearlyListViewModel.
         */
        private const val PAGE_SIZE = 10
    }

}
