/*
 * Backs the invite screen by handing each request's result to one of four SingleSourceLiveData
 * holders through setSource, which the screen observes. ActivityTask supplies the page settings,
 * the ranking and the invitee pages, and FileManager supplies the poster save. getInvitePageInfo
 * starts three loads at once, ending with invitee page 1, so one call fills the whole screen.
 * Later pages go through getMyInviteList alone.
 */
package com.calridex.weihelite.financial.feature.me.viewmodel

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.calridex.weihelite.file.FileManager
import com.calridex.weihelite.microkernel.model.api.activies.InvitePageInfo
import com.calridex.weihelite.microkernel.model.api.activies.InviteRankUserInfo
import com.calridex.weihelite.microkernel.model.api.activies.InviteUserInfo
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.task.ActivityTask
import com.calridex.weihelite.utils.SingleSourceLiveData

/** The invite page: its settings, the ranking, the user's own invitees (paged) and poster saving. */
class MicroInviteViewModel(app: Application) : AndroidViewModel(app) {
    private val activityTask = ActivityTask(app)
    private val fileManager = FileManager(app)

    @JvmField val invitePageInfo = SingleSourceLiveData<Resource<InvitePageInfo>>()
    @JvmField val myInviteList = SingleSourceLiveData<Resource<List<InviteUserInfo>>>()
    @JvmField val inviteRankList = SingleSourceLiveData<Resource<List<InviteRankUserInfo>>>()
    /**
     * This one is private, so outside code sees it only as a read-only LiveData through
     * getSaveLocalBitmapResult.
     */
    private val saveLocalBitmapResult = SingleSourceLiveData<Resource<String>>()

    /** Loads the page settings together with the ranking and the first page of invitees. */
    fun getInvitePageInfo() {
        invitePageInfo.setSource(activityTask.getInvitePageInfo())
        inviteRankList.setSource(activityTask.getInviteRankingList())
        getMyInviteList(1)
    }

    fun getMyInviteList(page: Int) {
        myInviteList.setSource(activityTask.getInviteMyList(page))
    }

    fun saveQRCodeToLocal(bitmap: Bitmap) {
        saveLocalBitmapResult.setSource(fileManager.saveBitmapToPictures(bitmap))
    }

    fun getSaveLocalBitmapResult(): LiveData<Resource<String>> = saveLocalBitmapResult
}
