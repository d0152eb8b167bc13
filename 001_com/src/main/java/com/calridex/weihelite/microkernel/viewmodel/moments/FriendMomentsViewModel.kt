/*
 * Loads a user's moments settings and moments grouped by day, and uploads a new moments
 * background, each through MomentsTask. Every request has its own LiveData, so settings, a fresh
 * first page, a later page and an upload result arrive separately. Page 1 and later pages go to
 * different LiveData, which lets a screen tell a reload from an append.
 */
package com.calridex.weihelite.microkernel.viewmodel.moments

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.calridex.weihelite.microkernel.model.api.moments.MomentsSettingInfo
import com.calridex.weihelite.microkernel.model.api.moments.friend.FriendMomentsData
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.model.Result
import com.calridex.weihelite.task.MomentsTask
import com.calridex.weihelite.utils.SingleSourceLiveData

/** A user's moments, page by page, with their moments settings and background picture. */
class FriendMomentsViewModel(application: Application) : AndroidViewModel(application) {
    private val momentsTask = MomentsTask(application)
    /**
     * Held as private SingleSourceLiveData so only this class can call setSource; the getters
     * below hand out the plain LiveData type.
     */
    private val settingResult = SingleSourceLiveData<Resource<MomentsSettingInfo>>()
    private val refreshResult = SingleSourceLiveData<Resource<List<FriendMomentsData>>>()
    private val moreResult = SingleSourceLiveData<Resource<List<FriendMomentsData>>>()
    private val uploadBackgroundResult = SingleSourceLiveData<Resource<Result<Void>>>()

    fun getFriendMomentsSettingResult(): LiveData<Resource<MomentsSettingInfo>> = settingResult
    fun getFriendMomentsRefreshResult(): LiveData<Resource<List<FriendMomentsData>>> = refreshResult
    fun getFriendMomentsMoreResult(): LiveData<Resource<List<FriendMomentsData>>> = moreResult
    fun getUploadBackgroundResult(): LiveData<Resource<Result<Void>>> = uploadBackgroundResult

    fun getFriendMomentsSetting(userId: String) = settingResult.setSource(momentsTask.getMomentsSettingInfo(userId))

    /**
     * Always asks for page 1 and reports on refreshResult, not moreResult.
     */
    fun refreshfriendMoments(userId: String?) = refreshResult.setSource(momentsTask.getFriendMoments(userId, 1))

    /**
     * The caller supplies the page number; nothing here counts pages or resets a counter after a
     * refresh.
     */
    fun getMorefriendMoments(userId: String?, page: Int) = moreResult.setSource(momentsTask.getFriendMoments(userId, page))

    /**
     * The upload result carries no data, only whether the server accepted the picture.
     */
    fun uploadMomentsBackground(imagePath: String?) = uploadBackgroundResult.setSource(momentsTask.uploadMomentBackground(imagePath))
}
