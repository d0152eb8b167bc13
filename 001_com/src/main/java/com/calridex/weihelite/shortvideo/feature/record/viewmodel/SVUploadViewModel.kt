/*
 * Asks ShortVideoTask for the upload token and the video size limits that a short-video upload
 * needs, and returns each as LiveData. The class keeps no results of its own, and each call
 * returns the task's LiveData directly.
 */
package com.calridex.weihelite.shortvideo.feature.record.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.shortvideo.model.api.token.QiNiuUploadToken
import com.calridex.weihelite.shortvideo.model.api.upload.VideoSizeLimit
import com.calridex.weihelite.shortvideo.task.ShortVideoTask

class SVUploadViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        // 短视频的分类
        private const val SHORT_VIDEO_CATEGORY = "201"
    }

    private val shortVideoTask = ShortVideoTask(application)

    /**
     * 获取短视频上传需要的信息
     * @return 上传需要的信息
     */
    fun getSVUploadVideoToken(): LiveData<Resource<QiNiuUploadToken>> {
        // Token requests always use the fixed short-video category, which is sent as fileCategory.
        return shortVideoTask.getUploadVideoToken(SHORT_VIDEO_CATEGORY)
    }

    /**
     * 获取短视频上传大小限制信息
     * @return 上传大小需要信息
     */
    fun getVideoSizeLimit(): LiveData<Resource<VideoSizeLimit>> {
        return shortVideoTask.getVideoSizeLimit()
    }

}
