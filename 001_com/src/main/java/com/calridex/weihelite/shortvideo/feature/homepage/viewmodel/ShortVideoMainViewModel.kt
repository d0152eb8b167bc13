/*
 * Drives the short-video home screen. Recommended video ids are requested in batches of up to 500
 * and queued in videoIdList through addVideoIdAll. doRefresh and doLoadMore then drain that queue
 * 20 ids at a time into a comma-joined details request, whose results go to feedItemListResult or
 * feedItemListMoreResult. The followed feed is paged 20 items at a time, and page changes and tab
 * reselects are published as Int events.
 */
package com.calridex.weihelite.shortvideo.feature.homepage.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.shortvideo.model.api.feed.FeedItem
import com.calridex.weihelite.shortvideo.task.ShortVideoTask
import com.calridex.weihelite.utils.SingleSourceLiveData

import java.util.concurrent.LinkedBlockingQueue

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/*
 * 短视频入口主界面ViewModel
 */
class ShortVideoMainViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        const val PAGE_STATUS_RECOMMEND = 1
        const val PAGE_STATUS_CARE = 2
        const val PAGE_STATUS_ME = 3


        /**
         * This is the count passed on each getRecommendVideoIdList call.
         */
        const val SHORT_VIDEO_GET_COUNT = 500
    }

    private val shortVideoTask = ShortVideoTask(application)

    val careFeedRefreshResult = SingleSourceLiveData<Resource<List<FeedItem>>>()
    val careFeedMoreResult = SingleSourceLiveData<Resource<List<FeedItem>>>()

    val recommendVideoIdResult = SingleSourceLiveData<Resource<List<String>>>()
    val feedItemListResult = SingleSourceLiveData<Resource<List<FeedItem>>>()
    val feedItemListMoreResult = SingleSourceLiveData<Resource<List<FeedItem>>>()

    val changePageData = SingleSourceLiveData<Int>()

    val tabReselectEvent = SingleSourceLiveData<Int>()

    val recommendRefreshEvent = MutableLiveData<Boolean>()
    private val careRefreshEvent = MutableLiveData<Boolean>()

    /**
     * Blocking queue of ids still waiting for their details, shared between the main thread and
     * the IO loop that drains it.
     */
    internal val videoIdList = LinkedBlockingQueue<String>()

    /**
     * Ids are joined with commas, so ["a","b"] becomes "a,b". isRefresh picks the LiveData that
     * receives the result.
     */
    private fun getVideosInfo(videoIdList: List<String>, isRefresh: Boolean = true) {
        val builder = StringBuilder()
        videoIdList.forEach {
            builder.append(it).append(",")
        }
        // 去掉末尾的逗号
        val request = if (builder.isNotEmpty()) {
            builder.substring(0, builder.length - 1).toString()
        } else {
            builder.toString()
        }

        if (isRefresh) feedItemListResult.setSource(
            shortVideoTask.getVideosInfo(request)
        ) else feedItemListMoreResult.setSource(
            shortVideoTask.getVideosInfo(request)
        )
    }

    /**
     * coroutineScope suspends until the launched IO loop ends, so the list returned is complete.
     * poll can yield null if the queue emptied after the size check, and such nulls are skipped.
     */
    private suspend fun getWaitForGetInfoIdList(): ArrayList<String> {
        val waitForGetInfoIdList = ArrayList<String>()
        coroutineScope {
            launch(Dispatchers.IO) {
                while (waitForGetInfoIdList.size < 20 && videoIdList.size > 0) {
                    videoIdList.poll()?.let {
                        waitForGetInfoIdList.add(it)
                    }
                }
            }
        }
        return waitForGetInfoIdList
    }

    fun getRecommendVideoIdList() {
        recommendVideoIdResult.setSource(
            shortVideoTask.getRecommendVideoIdList(
                SHORT_VIDEO_GET_COUNT
            )
        )
    }

    fun careFeedRefresh() {
        // Refresh always restarts at page 1 with 20 items.
        careFeedRefreshResult.setSource(shortVideoTask.careFeed("", 1, 20))
    }

    fun careFeedMore(page: Int) {
        careFeedMoreResult.setSource(shortVideoTask.careFeed("", page, 20))
    }





    fun changePageStatus(pageStatus: Int) {
        changePageData.value = pageStatus
    }


    /**
     * tab重选事件，值为对应的页面状态，由各自fragment监听并处理
     */

    fun sendReselectEvent(pageStatus: Int) {
        tabReselectEvent.value = pageStatus
    }

    /**
     * This returns the mutable instance, so callers can post to it.
     */
    fun getCareRefreshEvent() = careRefreshEvent

    fun addVideoIdAll(idList: Collection<String>) {
        videoIdList.addAll(idList)
    }

    fun clearIdList() {
        videoIdList.clear()
    }

    /**
     * With 35 ids queued, one call takes 20 and leaves 15. The next call sees 15 < 20 and asks for
     * new ids instead of loading details.
     */
    fun doLoadMore() {
        if (videoIdList.size < 20) {
            getRecommendVideoIdList()
        } else {
            viewModelScope.launch {
                val waitIdList = getWaitForGetInfoIdList()
                getVideosInfo(waitIdList, false)
            }
        }
    }

    /**
     * Unlike doLoadMore, the queue size is never checked here, so an empty queue produces an empty
     * request.
     */
    fun doRefresh() {
        viewModelScope.launch {
            val waitIdList = getWaitForGetInfoIdList()
            getVideosInfo(waitIdList)
        }
    }

}
