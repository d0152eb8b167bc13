/*
 * Backs a moment-publishing screen: it pulls a cover frame from a video, compresses it into a JPEG
 * in the app cache, and hands picture or video posts to MomentsTask. Both upload methods feed
 * their task's result into the one publishResult through setSource, so observers watch a single
 * stream whichever kind is posted. Cover extraction runs on viewModelScope, doing frame grabbing
 * and file writing on the IO dispatcher. Group-member lookups and the video size limit are passed
 * straight through to their tasks.
 */
package com.calridex.weihelite.microkernel.viewmodel.moments

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calridex.weihelite.microkernel.model.api.moments.publish.LocationData
import com.calridex.weihelite.microkernel.model.api.moments.publish.PrivacyData
import com.calridex.weihelite.model.GroupMember
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.model.Result
import com.calridex.weihelite.shortvideo.model.api.upload.VideoSizeLimit
import com.calridex.weihelite.shortvideo.task.ShortVideoTask
import com.calridex.weihelite.task.GroupTask
import com.calridex.weihelite.task.MomentsTask
import com.calridex.weihelite.utils.SingleSourceLiveData
import com.qiniu.pili.droid.shortvideo.PLMediaFile
import com.qiniu.pili.droid.shortvideo.PLVideoFrame
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PublishViewModel(application: Application) : AndroidViewModel(application) {

    private val mMomentsTask = MomentsTask(application)
    private val mGroupTask = GroupTask(application)
    private val shortVideoTask = ShortVideoTask(application)

    private val _publishResult = SingleSourceLiveData<Resource<Result<Void>>>()
    val publishResult: LiveData<Resource<Result<Void>>>
        get() = _publishResult

    /**
     * Handed to MomentsTask on every video upload, so one progress stream is shared by all video
     * posts from this ViewModel.
     */
    val uploadVideoProgress = SingleSourceLiveData<Resource<Int>>()

    /**
     * Grabs the frame at time 2000 at the video's own size; the finally releases the media file
     * even when the grab throws, and the exception still reaches the caller.
     */
    fun geneFrame(videoUri: String): PLVideoFrame? {
        var frame: PLVideoFrame? = null
        val mediaFile = PLMediaFile(videoUri)
        try {
            frame = mediaFile.getVideoFrameByTime(2000, true, mediaFile.videoWidth, mediaFile.videoHeight)
        } finally {
            mediaFile.release()
        }
        return frame
    }

    /**
     * Posts loading, then success even when fileUri is null (no frame, or saving failed), so
     * observers must check the data; no error state is ever posted here.
     */
    private fun realGetVideoCover(videoUri: String, liveData: MutableLiveData<Resource<String>>) {
        viewModelScope.launch {
            liveData.value = Resource.loading(null)
            val videoFrame = withContext(Dispatchers.IO) {
                geneFrame(videoUri)
            }
            val fileUri = withContext(Dispatchers.IO) {
                videoFrame?.let { saveBitmap(it.toBitmap()) }
            }
            liveData.value = Resource.success(fileUri)
        }
    }

    /**
     * Returns the cache file's path, or null if an IOException occurs.
     */
    fun saveBitmap(bitmap: Bitmap): String? {
        var absolutePath: String? = null
        try {
            val baos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            var options = 90
            // Integer division means a 1,049,599-byte image (1024 KB) stays at quality 100, while
            // 1,049,600 bytes (1025 KB) is retried at 90, then 80, and so on until it fits.
            while (baos.toByteArray().size / 1024 > 1024) { //循环判断是否大于1M,大于继续压缩
                baos.reset() //重置baos即清空baos
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)//这里压缩options%，把压缩后的数据存放到baos中
                options -= 10 //每次都减少10
            }
            val isBm = ByteArrayInputStream(baos.toByteArray())//把压缩后的数据baos存放到ByteArrayInputStream中
            val newBitmap = BitmapFactory.decodeStream(isBm, null, null)//把ByteArrayInputStream数据生成图片
            // createTempFile adds a unique part to the name, so every cover gets a new file in
            // cacheDir.
            val tempFile = File.createTempFile(
                "videoCover",
                ".jpg", getApplication<Application>().cacheDir
            )
            val fos = FileOutputStream(tempFile)
            newBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.close()
            absolutePath = tempFile.absolutePath
        } catch (e: IOException) {
            Log.w("saveBitmap", "Unable to create temporary file and store bitmap! $e")
        }
        return absolutePath
    }

    /**
     * Reads the locally stored member list, with no Resource status, unlike the web variant below.
     */
    fun getGroupMemberInfoListInDB(groupId: String?): LiveData<List<GroupMember>> {
        return mGroupTask.getGroupMemberInfoListInDB(groupId)
    }

    fun getGroupMemberInfoListInWeb(groupId: String?): LiveData<Resource<List<GroupMember>>> {
        return mGroupTask.getGroupMemberInfoList(groupId)
    }

    /**
     * Each call makes a fresh LiveData and extracts the frame again; nothing is cached between
     * calls.
     */
    fun getVideoCover(videoUri: String): LiveData<Resource<String>> {
        val videoCoverLiveData = MutableLiveData<Resource<String>>()
        realGetVideoCover(videoUri, videoCoverLiveData)
        return videoCoverLiveData
    }

    fun getVideoSizeLimit(): LiveData<Resource<VideoSizeLimit>> {
        return shortVideoTask.getVideoSizeLimit()
    }

    fun uploadMomentPicture(
        content: String?,
        picUriList: List<String>?,
        locationData: LocationData?,
        @PrivacyData.Privacy privacyKind: Int,
        userIds: List<String>?
    ) {
        // Replaces the source behind publishResult with this upload's result stream.
        _publishResult.setSource(
            mMomentsTask.uploadMomentPicture(
                content,
                picUriList,
                locationData,
                privacyKind,
                userIds
            )
        )
    }

    fun uploadMomentVideo(
        content: String?,
        videoUri: String?,
        coverUri: String?,
        locationData: LocationData?,
        @PrivacyData.Privacy privacyKind: Int,
        userIds: List<String>?
    ) {
        // Passes uploadVideoProgress so the task can report upload progress alongside the final
        // result.
        _publishResult.setSource(
            mMomentsTask.uploadMomentVideo(
                content,
                videoUri,
                coverUri,
                locationData,
                privacyKind,
                userIds,
                uploadVideoProgress
            )
        )
    }
}
