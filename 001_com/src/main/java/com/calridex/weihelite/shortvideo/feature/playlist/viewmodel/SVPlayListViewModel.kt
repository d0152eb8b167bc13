/*
 * Loads a user's posted or liked videos page by page, plus one shared video's details, and exposes
 * each result as LiveData. Refresh and load-more results for each list type go to separate
 * SingleSourceLiveData holders, so a refresh result never arrives on the load-more holder. Callers
 * observe the holder returned by getVideoRefreshResult or getVideoResult, then call refreshVideos
 * or moreVideos with the same type. Each of those calls reassigns that holder's source to a new
 * ShortVideoTask request.
 */
package com.calridex.weihelite.shortvideo.feature.playlist.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.shortvideo.model.api.feed.FeedItem
import com.calridex.weihelite.shortvideo.task.ShortVideoTask
import com.calridex.weihelite.utils.SingleSourceLiveData

class SVPlayListViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        /**
         * Sent as pageSize on every list request, both for refresh and for load-more.
         */
        private const val PAGE_SIZE = 20
        // 发布列表
        const val TYPE_POST = 1
        // 喜欢列表
        const val TYPE_LIKE = 2
        // 分享列表
        const val TYPE_SHARE = 3
    }

    private val shortVideoTask: ShortVideoTask

    // 发布视频的刷新
    private val userPostVideosRefreshResult = SingleSourceLiveData<Resource<List<FeedItem>>>()

    // 发布的视频
    private val userPostVideosResult = SingleSourceLiveData<Resource<List<FeedItem>>>()

    // 喜欢视频的刷新
    private val userLikeVideosRefreshResult = SingleSourceLiveData<Resource<List<FeedItem>>>()

    // 喜欢的视频
    private val userLikeVideosResult = SingleSourceLiveData<Resource<List<FeedItem>>>()

    // 用户分享出来视频用到的结果
    val userShareVideoResult: SingleSourceLiveData<Resource<FeedItem>>

    init {
        shortVideoTask = ShortVideoTask(application)

        userShareVideoResult = SingleSourceLiveData()
    }

    /**
     * 获取用户点击分享出来的视频详情
     * @param videoId 视频id
     */
    fun getUserShareVideoDetail(videoId: String) {
        // Reassigning the source points the public holder at the request for this videoId.
        userShareVideoResult.source = shortVideoTask.getVideoDetail(videoId)
    }


    /**
     * 获取刷新的结果
     * @param type 视频类型 1:发布视频 2:喜欢的视频
     * @return list
     */
    fun getVideoRefreshResult(type: Int): LiveData<Resource<List<FeedItem>>> {
        // Any type other than TYPE_LIKE, TYPE_SHARE included, maps to the post holder, which is
        // the same holder refreshVideos fills for that type.
        return when (type) {
            TYPE_POST -> userPostVideosRefreshResult
            TYPE_LIKE -> userLikeVideosRefreshResult
            else -> userPostVideosRefreshResult
        }
    }

    /**
     * 获取结果
     * @param type 视频类型 1:发布视频 2:喜欢的视频
     */
    fun getVideoResult(type: Int): LiveData<Resource<List<FeedItem>>> {
        return when(type) {
            TYPE_POST -> userPostVideosResult
            TYPE_LIKE -> userLikeVideosResult
            else -> userPostVideosResult
        }
    }

    /**
     * 加载更多视频
     * @param type 视频类型 1:发布视频 2:喜欢的视频
     */
    fun moreVideos(type: Int, userId: String, page: Int) {
        when(type) {
            // The caller tracks the page number, and it is sent as text with PAGE_SIZE, for
            // example page=3 and pageSize=20.
            TYPE_POST -> userPostVideosResult.source = shortVideoTask.getUserPostVideos(userId, page.toString(), PAGE_SIZE.toString())
            TYPE_LIKE -> userLikeVideosResult.source = shortVideoTask.getUserLikeVideos(userId, page.toString(), PAGE_SIZE.toString())
            else -> userPostVideosResult.source = shortVideoTask.getUserPostVideos(userId, page.toString(), PAGE_SIZE.toString())
        }
    }

    /**
     * 刷新视频
     * @param type 视频类型 1:发布视频 2:喜欢的视频
     */
    fun refreshVideos(type: Int, userId: String) {
        when(type) {
            // Refresh always asks for page "1" and writes to the refresh holders, which are kept
            // apart from the load-more holders.
            TYPE_POST -> userPostVideosRefreshResult.source = shortVideoTask.getUserPostVideos(userId, "1", PAGE_SIZE.toString())
            TYPE_LIKE -> userLikeVideosRefreshResult.source = shortVideoTask.getUserLikeVideos(userId, "1", PAGE_SIZE.toString())
            else -> userPostVideosRefreshResult.source = shortVideoTask.getUserPostVideos(userId, "1", PAGE_SIZE.toString())
        }
    }

}
