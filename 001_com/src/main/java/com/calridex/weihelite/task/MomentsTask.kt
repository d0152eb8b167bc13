/*
 * Provides the data operations for moments: loading friends' and the user's own moments, likes,
 * comments, deletion, rewards, privacy and settings lookups, changing the background, and
 * publishing. Most methods wrap a single MicroMomentsService call in an anonymous
 * NetworkMicroOnlyResource and return its asLiveData stream of Resource values. The upload methods
 * instead build a MediatorLiveData that starts as loading. They chain a FileManager upload into a
 * private publish or background call through mediateResourceCanNull, then copy that last step's
 * status, code and message into the result. The only state is the user cache, the service and the
 * file manager, created once per instance.
 */
package com.calridex.weihelite.task

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.google.gson.Gson
import com.calridex.weihelite.file.FileManager
import com.calridex.weihelite.kt.ext.mediateResourceCanNull
import com.calridex.weihelite.microkernel.model.MicroUserInfo
import com.calridex.weihelite.microkernel.model.api.MicroResult
import com.calridex.weihelite.microkernel.model.api.moments.MomentsItemData
import com.calridex.weihelite.microkernel.model.api.moments.MomentsSettingInfo
import com.calridex.weihelite.microkernel.model.api.moments.data.MomentsComment
import com.calridex.weihelite.microkernel.model.api.moments.friend.FriendMomentsData
import com.calridex.weihelite.microkernel.model.api.moments.friend.FriendMomentsThumbnail
import com.calridex.weihelite.microkernel.model.api.moments.privacy.PrivacyDetail
import com.calridex.weihelite.microkernel.model.api.moments.publish.LocationData
import com.calridex.weihelite.microkernel.model.api.moments.publish.PrivacyData
import com.calridex.weihelite.microkernel.model.api.moments.publish.PublishData
import com.calridex.weihelite.microkernel.net.service.MicroMomentsService
import com.calridex.weihelite.microkernel.net.util.EncryptUtil
import com.calridex.weihelite.microkernel.sp.MicroUserCache
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.model.Result
import com.calridex.weihelite.model.Status
import com.calridex.weihelite.net.HttpClientManagerLife
import com.calridex.weihelite.net.RetrofitUtil
import com.calridex.weihelite.shortvideo.model.api.reward.RewardInfo
import com.calridex.weihelite.utils.NetworkMicroOnlyResource
import com.calridex.weihelite.utils.SingleSourceLiveData
import com.calridex.weihelite.utils.log.SLog
import java.math.BigDecimal

/**
 * Every LiveData this class returns is a new object, so each caller observes the result of its own
 * call.
 */
class MomentsTask(context: Context) {
    /**
     * Built from the application context, as mFileManager is. It backs getMyInfoCache, which makes
     * no request.
     */
    private val mMicroUserCache: MicroUserCache = MicroUserCache(context.applicationContext)
    /**
     * Created through the client that HttpClientManagerLife holds for the given context. It is
     * internal, so other code in the same module can call the service directly.
     */
    internal val mMicroMomentsService: MicroMomentsService = HttpClientManagerLife.getInstance(context).client.createService(MicroMomentsService::class.java)
    internal val mFileManager: FileManager = FileManager(context.applicationContext)

    fun getFriendMomentsThumbnail(userId : String?) : LiveData<Resource<FriendMomentsThumbnail>>{
        // The service's stream is passed on inside the NetworkMicroOnlyResource wrapper, and a
        // null userId goes to the service unchanged.
        return object : NetworkMicroOnlyResource<FriendMomentsThumbnail, MicroResult<FriendMomentsThumbnail>>() {
            override fun createCall(): LiveData<MicroResult<FriendMomentsThumbnail>> {
                return mMicroMomentsService.getMomentsThumbnail(userId)
            }
        }.asLiveData()
    }

    fun getFriendMoments(friendId: String?, page: Int): LiveData<Resource<List<@JvmSuppressWildcards FriendMomentsData>>>{
        return object : NetworkMicroOnlyResource<List<FriendMomentsData>, MicroResult<List<FriendMomentsData>>>() {
            override fun createCall(): LiveData<MicroResult<List<FriendMomentsData>>> {
                return mMicroMomentsService.getFriendMoments(friendId,page.toString(), "10")
            }
        }.asLiveData()
    }

    fun getFriendMomentDetail(momentsId: String?): LiveData<Resource<MomentsItemData>>{
        return object : NetworkMicroOnlyResource<MomentsItemData, MicroResult<MomentsItemData>>() {
            override fun createCall(): LiveData<MicroResult<MomentsItemData>> {
                return mMicroMomentsService.getFriendMomentDetail(momentsId)
            }
        }.asLiveData()
    }

    fun getMyMomentsListNew(lastTimestamp: Long): LiveData<Resource<List<@JvmSuppressWildcards MomentsItemData>>>{
        return object : NetworkMicroOnlyResource<List<MomentsItemData>, MicroResult<List<MomentsItemData>>>() {
            override fun createCall(): LiveData<MicroResult<List<MomentsItemData>>> {
                return mMicroMomentsService.getMyMoments(lastTimestamp, 10)
            }
        }.asLiveData()
    }

    /**
     * Reads the local cache synchronously, with no request and no refresh.
     */
    fun getMyInfoCache(): MicroUserInfo {
        return mMicroUserCache.microUserCache
    }


    fun likeMoments(momentsId: String?): LiveData<Resource<Void>>{
        // The response is typed MicroResult<*>, so no body payload is mapped. The declared data
        // type is Void, so only the outcome is of use to callers.
        return object : NetworkMicroOnlyResource<Void, MicroResult<*>>() {
            override fun createCall(): LiveData<MicroResult<*>> {
                return mMicroMomentsService.likeMoments(momentsId)
            }
        }.asLiveData()
    }

    fun addComment(momentsId: String, toUserId:String, content:String) : LiveData<Resource<MomentsComment>>
    {
        return object : NetworkMicroOnlyResource<MomentsComment, MicroResult<MomentsComment>>(){
            override fun createCall(): LiveData<MicroResult<MomentsComment>> {
                return mMicroMomentsService.addComment(momentsId,toUserId,content)
            }
        }.asLiveData()
    }

    /**
     * Like deleteMoments, this reports only the outcome: the response is star-projected and the
     * declared data type is Result<Void>.
     */
    fun deleteComment(commentId: String?):LiveData<Resource<Result<Void>>>{
        return object : NetworkMicroOnlyResource<Result<Void>,MicroResult<*>>()
        {
            override fun createCall(): LiveData<MicroResult<*>> {
                return mMicroMomentsService.removeComment(commentId)
            }
        }.asLiveData()
    }

    fun deleteMoments(momentsId: String?):LiveData<Resource<Result<Void>>>{
        return object : NetworkMicroOnlyResource<Result<Void>,MicroResult<*>>()
        {
            override fun createCall(): LiveData<MicroResult<*>> {
                return mMicroMomentsService.deleteMoments(momentsId)
            }
        }.asLiveData()
    }

    fun reward(momentsId: String,rewardMoney: BigDecimal,tradePwd: String?, isRandomMoney: Boolean):LiveData<Resource<Result<Void>>>{
        return object : NetworkMicroOnlyResource<Result<Void>,MicroResult<*>>()
        {
            override fun createCall(): LiveData<MicroResult<*>> {
                // The password is encrypted inside createCall, so the plain tradePwd never enters
                // the map.
                val realPassword = EncryptUtil.encryptPwd3times(tradePwd)
                // The same map feeds both the encrypted header map and the form body, so both are
                // derived from identical values.
                val map = HashMap<String,String>()
                map["momentsId"] = momentsId
                // BigDecimal.toString keeps the scale, so 5.20 is sent as "5.20", not "5.2".
                map["money"] = rewardMoney.toString()
                map["password"] = realPassword
                // The flag is sent as the string "1" for true and "0" for false.
                map["isRandomMoney"] = when(isRandomMoney){
                    true -> "1"
                    false -> "0"
                }
                return mMicroMomentsService.reward(
                    EncryptUtil.getEncryptHeaderMap(map),
                    RetrofitUtil.createFormBodyRequest(map)
                )
            }
        }.asLiveData()
    }

    /**
     * This is a custom getter, so each read builds a new resource and a new request stream. Keep
     * the returned reference to observe a single result.
     */
    val randomMoney: LiveData<Resource<RewardInfo>>
        get() = object : NetworkMicroOnlyResource<RewardInfo,MicroResult<RewardInfo>>()
        {
            override fun createCall(): LiveData<MicroResult<RewardInfo>> {
                return mMicroMomentsService.getRandomMoney()
            }
        }.asLiveData()

    /**
     * Unlike getFriendMoments, the caller chooses the page size here. Both numbers are sent to the
     * service as strings.
     */
    fun getMomentPrivacyDetail(momentsId :String?,page:Int,pageSize:Int):LiveData<Resource<PrivacyDetail>>{
        return object : NetworkMicroOnlyResource<PrivacyDetail,MicroResult<PrivacyDetail>>()
        {
            override fun createCall(): LiveData<MicroResult<PrivacyDetail>> {
                return mMicroMomentsService.getMomentPrivacyDetail(momentsId,page.toString(),pageSize.toString())
            }
        }.asLiveData()
    }

    fun getMomentsSettingInfo(userId:String):LiveData<Resource<MomentsSettingInfo>>{
        return object : NetworkMicroOnlyResource<MomentsSettingInfo, MicroResult<MomentsSettingInfo>>()
        {
            override fun createCall(): LiveData<MicroResult<MomentsSettingInfo>> {
                return mMicroMomentsService.getMomentsSettingInfo(userId)
            }
        }.asLiveData()
    }

    /**
     * Only uploadMomentBackground calls this private method, passing the data of the image upload
     * as coverUrl.
     */
    private fun setMomentBackground(coverUrl: String?): LiveData<Resource<Result<*>>> {
        return object : NetworkMicroOnlyResource<Result<*>, MicroResult<*>>() {
            override fun createCall(): LiveData<MicroResult<*>> {
                return mMicroMomentsService.changeBackground(coverUrl)
            }
        }.asLiveData()
    }

    fun uploadMomentBackground(imgUrl: String?): LiveData<Resource<Result<Void>>> {
        // The result is returned at once and filled in later by the chained calls. Its final data
        // is always null; only status, code and message come from setMomentBackground.
        val result = MediatorLiveData<Resource<Result<Void>>>()
        // Set before any mediation so observers see loading before the upload reports anything.
        result.value = Resource.loading(null)
        // Upload the image first, then set the uploaded url as the background
        result.mediateResourceCanNull(mFileManager.uploadMomentsBackground(imgUrl)) { stringResource ->
            result.mediateResourceCanNull(setMomentBackground(stringResource.data)) { resultResource ->
                result.value = Resource(resultResource.status, null, resultResource.code, resultResource.message)
            }
        }
        return result
    }

    private fun publishMomentPicture(
        content: String?,
        picUrlList: List<String>?,
        locationData: LocationData?,
        @PrivacyData.Privacy privacyKind: Int,
        userIds: List<String>?
    ): LiveData<Resource<Result<*>>> {
        return object : NetworkMicroOnlyResource<Result<*>, MicroResult<*>>() {
            override fun createCall(): LiveData<MicroResult<*>> {
                val publishData = PublishData()
                publishData.content = content
                // This method uses 1 and publishMomentVideo uses 2. The video fields stay unset
                // here.
                publishData.fileType = 1
                // A null list becomes an empty ArrayList, so imgUrls is always a list.
                // uploadMomentPicture relies on this when it passes null to publish text only.
                val imgUrls = picUrlList ?: ArrayList()
                publishData.kind = privacyKind
                publishData.userIDs = userIds
                publishData.imgUrls = imgUrls
                publishData.location = locationData
                // The JSON is logged in full, including content and userIDs, before it is sent as
                // a JSON request body.
                val jsonString = Gson().toJson(publishData)
                SLog.i("MicroResult", "RequestBody : $jsonString")
                return mMicroMomentsService.publishMoment(RetrofitUtil.createJsonRequest(jsonString))
            }
        }.asLiveData()
    }

    private fun publishMomentVideo(
        content: String?,
        videoUrl: String?,
        coverUrl: String?,
        locationData: LocationData?,
        @PrivacyData.Privacy privacyKind: Int,
        userIds: List<String>?
    ): LiveData<Resource<Result<*>>> {
        return object : NetworkMicroOnlyResource<Result<*>, MicroResult<*>>() {
            override fun createCall(): LiveData<MicroResult<*>> {
                val publishData = PublishData()
                publishData.content = content
                // Unlike publishMomentPicture, imgUrls is left unset here, and coverUrl is stored
                // exactly as given, including "" or null.
                publishData.fileType = 2
                publishData.videoUrl = videoUrl
                publishData.videoCoverUrl = coverUrl
                publishData.location = locationData
                publishData.kind = privacyKind
                publishData.userIDs = userIds
                val jsonString = Gson().toJson(publishData)
                SLog.i("MicroResult", "RequestBody : $jsonString")
                return mMicroMomentsService.publishMoment(
                    RetrofitUtil.createJsonRequest(jsonString)
                )
            }
        }.asLiveData()
    }

    fun uploadMomentPicture(
        content: String?,
        picUriList: List<String>?,
        locationData: LocationData?,
        @PrivacyData.Privacy privacyKind: Int,
        userIds: List<String>?
    ): LiveData<Resource<Result<Void>>> {
        // As in uploadMomentBackground, the final value copies status, code and message from the
        // publish step and drops its data.
        val result = MediatorLiveData<Resource<Result<Void>>>()
        result.value = Resource.loading(null)
        // Null and empty lists both take the else branch. For example, emptyList() skips the
        // upload and publishes with an empty imgUrls.
        if (!picUriList.isNullOrEmpty()) {
            // The publish call is started from inside the upload's callback, with the upload's
            // list data, which may be null. publishMomentPicture turns a null list into an empty
            // one.
            result.mediateResourceCanNull(mFileManager.uploadMomentsImages(picUriList)) { listResource ->
                result.mediateResourceCanNull(
                    publishMomentPicture(content, listResource.data, locationData, privacyKind, userIds)
                ) { resultResource ->
                    result.value = Resource(resultResource.status, null, resultResource.code, resultResource.message)
                }
            }
        } else {
            // No pictures to upload: publish the text directly
            result.mediateResourceCanNull(
                publishMomentPicture(content, null, locationData, privacyKind, userIds)
            ) { resultResource ->
                result.value = Resource(resultResource.status, null, resultResource.code, resultResource.message)
            }
        }
        return result
    }

    fun uploadMomentVideo(
        content: String?,
        videoUri: String?,
        coverUri: String?,
        locationData: LocationData?,
        @PrivacyData.Privacy privacyKind: Int,
        userIds: List<String>?,
        uploadVideoProgress: SingleSourceLiveData<Resource<Int>>
    ): LiveData<Resource<Result<Void>>> {
        val result = MediatorLiveData<Resource<Result<Void>>>()
        // Loading is set first. For a null or empty videoUri it is replaced at once by an error,
        // and no upload or request is started.
        result.value = Resource.loading(null)
        // The cover is optional, but the video path is required.
        if (!videoUri.isNullOrEmpty()) {
            // uploadVideoProgress is handed to FileManager's upload. This method itself writes
            // only to result.
            result.mediateResourceCanNull(mFileManager.uploadMomentsVideo(videoUri, uploadVideoProgress)) { resource ->
                if (!coverUri.isNullOrEmpty()) {
                    // The cover upload starts inside the video upload's callback, so the two
                    // uploads run one after the other, never at the same time. The cover upload's
                    // data becomes the cover URL.
                    result.mediateResourceCanNull(mFileManager.uploadSingleImage(2, coverUri)) { coverResource ->
                        // Error messages of the publish call are prefixed with "发布"
                        result.mediateResourceCanNull(
                            publishMomentVideo(content, resource.data, coverResource.data, locationData, privacyKind, userIds),
                            { "发布${it.message}" }
                        ) { resultResource ->
                            result.value = Resource(resultResource.status, null, resultResource.code, resultResource.message)
                        }
                    }
                } else {
                    // Without a cover, the moment is published with an empty string as the cover
                    // URL rather than null.
                    result.mediateResourceCanNull(
                        publishMomentVideo(content, resource.data, "", locationData, privacyKind, userIds),
                        { "发布${it.message}" }
                    ) { resultResource ->
                        result.value = Resource(resultResource.status, null, resultResource.code, resultResource.message)
                    }
                }
            }
        } else {
            // Code -2 marks this local failure, which happens before any network call.
            result.value = Resource(Status.ERROR, null, -2, "未获取到本地视频文件地址")
        }
        return result
    }
}
