/*
 * Holds one item's id and turns detail, like-user, like/unlike, uninterested and delete requests
 * into DynamicTask calls keyed by it. Because dataId is lateinit, setDataId must come first.
 * Detail and like users are pushed into fields the screen observes, while the one-off actions
 * return the task's LiveData to the caller.
 */
package com.calridex.weihelite.microkernel.viewmodel.dynamic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.calridex.weihelite.microkernel.model.api.dynamic.LikeResult
import com.calridex.weihelite.microkernel.model.api.trends.DynamicData
import com.calridex.weihelite.microkernel.model.api.trends.DynamicLikeUser
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.task.DynamicTask
import com.calridex.weihelite.utils.SingleSourceLiveData

/**
 * 微动态相关
 */
class DynamicDetailViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        /**
         * Also used by DynamicCommentViewModel for comment and reply pages.
         */
        const val PAGE_SIZE = 20
    }

    private val dynamicTask: DynamicTask = DynamicTask(application)
    private lateinit var dataId: String
    val likeUserListResult = SingleSourceLiveData<Resource<List<DynamicLikeUser>>>()
    val dynamicDetail = SingleSourceLiveData<Resource<DynamicData>>()

    fun setDataId(dataId: String) {
        this.dataId = dataId
    }
    /**
     * Here the caller chooses both page and size, and every page goes into the same
     * likeUserListResult.
     */
    fun getLikeUserList(page: Int, pageSize: Int) {
        likeUserListResult.setSource(dynamicTask.getLikeUserList(dataId, page, pageSize))
    }

    /**
     * 喜欢
     */
    fun likeDynamic(): LiveData<Resource<LikeResult>> {
        return dynamicTask.likeDynamic(dataId)
    }

    /**
     * 取消喜欢
     */
    fun unlikeDynamic(): LiveData<Resource<LikeResult>> {
        return dynamicTask.unlikeDynamic(dataId)
    }

    /**
     * 拉黑/不感兴趣/屏蔽微动态
     */
    fun setUninterested(): LiveData<Resource<Void>> {
        return dynamicTask.setUninterested(dataId)
    }

    /**
     * 删除当前微动态
     */
    fun deleteMoment(): LiveData<Resource<Void>> {
        return dynamicTask.deleteMoment(dataId)
    }

    fun loadDynamicDetail() {
        dynamicDetail.setSource(dynamicTask.getDynamicDetail(dataId))
    }
}
