/*
 * Backs the short-video profile screens. Each fetch or action hands a new source from
 * ShortVideoTask, DynamicTask or UserTask to its own SingleSourceLiveData, which the screen
 * observes. Posted and liked lists page by page number with a fixed size of 20, while drafts take
 * their page size from the caller. The last viewed uploader is kept in the companion, so every
 * instance shares it for the life of the process.
 */
package com.calridex.weihelite.shortvideo.feature.homepage.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.calridex.weihelite.db.DbManager
import com.calridex.weihelite.db.dao.ShortVideoDao
import com.calridex.weihelite.db.model.UserInfo
import com.calridex.weihelite.im.IMManager
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.shortvideo.model.api.feed.FeedItem
import com.calridex.weihelite.shortvideo.model.api.user.SVUserInfo
import com.calridex.weihelite.shortvideo.task.ShortVideoTask
import com.calridex.weihelite.task.DynamicTask
import com.calridex.weihelite.task.UserTask
import com.calridex.weihelite.utils.SingleSourceLiveData

/**
 * A user's short-video profile: header info, posted / liked / draft videos, follow and delete.
 */
class SVUserViewModel(application: Application) : AndroidViewModel(application) {
    private val shortVideoTask = ShortVideoTask(application)
    private val dynamicTask = DynamicTask(application)
    private val userTask = UserTask(application)

    /**
     * mUserInfoResult carries the short-video profile from DynamicTask, and userInfoResult carries
     * the general UserInfo from UserTask.
     */
    @JvmField val mUserInfoResult = SingleSourceLiveData<Resource<SVUserInfo>>()
    @JvmField val userInfoResult = SingleSourceLiveData<Resource<UserInfo>>()
    @JvmField val userPostVideosResult = SingleSourceLiveData<Resource<List<FeedItem>>>()
    @JvmField val userLikeVideosResult = SingleSourceLiveData<Resource<List<FeedItem>>>()
    @JvmField val draftVideosResult = SingleSourceLiveData<Resource<List<FeedItem>>>()
    @JvmField val setUserCoverResult = SingleSourceLiveData<Resource<Void>>()
    @JvmField val addFocusResult = SingleSourceLiveData<Resource<Void>>()
    @JvmField val cancelFocusResult = SingleSourceLiveData<Resource<Void>>()
    @JvmField val deleteShortVideoResult = SingleSourceLiveData<Resource<Void>>()

    /**
     * Looked up through DbManager on each access, using the application context.
     */
    val shortVideoDao: ShortVideoDao
        get() = DbManager.getInstance(getApplication()).shortVideoDao

    /**
     * The signed-in user's id as IMManager reports it; fetchProfileMe passes it to
     * fetchProfileUser.
     */
    fun getUserIdMe(): String = IMManager.getInstance().currentId

    fun fetchProfileMe() = fetchProfileUser(getUserIdMe())

    fun fetchProfileUser(userId: String) {
        mUserInfoResult.setSource(dynamicTask.userInfo(userId))
    }

    fun getUserInfo(userId: String) {
        userInfoResult.setSource(userTask.getUserInfo(userId))
    }

    fun getUserPostVideos(userId: String, page: Int) {
        // The page number and PAGE_SIZE are sent to the task as strings, so a size of 20 goes out
        // as "20".
        userPostVideosResult.setSource(shortVideoTask.getUserPostVideos(userId, page.toString(), PAGE_SIZE.toString()))
    }

    fun getUserLikeVideos(userId: String, page: Int) {
        userLikeVideosResult.setSource(shortVideoTask.getUserLikeVideos(userId, page.toString(), PAGE_SIZE.toString()))
    }

    fun getMyDraftVideos(page: Int, pageSize: Int) {
        draftVideosResult.setSource(shortVideoTask.getMyDraftVideos(page.toString(), pageSize.toString()))
    }

    fun addFocus(userId: String) {
        addFocusResult.setSource(shortVideoTask.addFocus(userId))
    }

    fun cancelFocus(userId: String) {
        cancelFocusResult.setSource(shortVideoTask.cancelFocus(userId))
    }

    /**
     * Returns the same field it feeds, so callers can observe either the return value or
     * deleteShortVideoResult.
     */
    fun deleteShortVideo(videoId: String): LiveData<Resource<Void>> {
        deleteShortVideoResult.setSource(shortVideoTask.deleteShortVideo(videoId))
        return deleteShortVideoResult
    }

    /** The uploader whose video was watched last; their profile then offers a jump to it. */
    fun getLastViewSVUser(): String = lastViewSVUser

    /**
     * The value is stored in the companion, so it is seen by every instance, including the one
     * behind the profile opened next.
     */
    fun setLastViewSVUser(userId: String) {
        lastViewSVUser = userId
    }

    companion object {
        private const val PAGE_SIZE = 20
        /**
         * Starts empty and lasts only until the process ends; it is not saved.
         */
        private var lastViewSVUser = ""
    }
}
