package com.calridex.weihelite.microkernel.net.service

import androidx.lifecycle.LiveData

import com.calridex.weihelite.microkernel.model.api.MicroResult
import com.calridex.weihelite.microkernel.model.api.dynamic.CommentData
import com.calridex.weihelite.microkernel.model.api.dynamic.DynamicGiftItem
import com.calridex.weihelite.microkernel.model.api.dynamic.LikeResult
import com.calridex.weihelite.microkernel.model.api.moments.privacy.PrivacyDetail
import com.calridex.weihelite.microkernel.model.api.trends.DynamicData
import com.calridex.weihelite.microkernel.model.api.trends.DynamicLikeUser
import com.calridex.weihelite.microkernel.model.api.trends.DynamicRewardData
import com.calridex.weihelite.shortvideo.model.api.user.SVUserInfo

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * @className：MicroDynamicService
 * @description：动态模块服务
 */
interface MicroDynamicService {


    /**
     * 获取用户主页信息
     * @param userId String userId
     */
    @GET("discover/dynamic/get_user_home_Info")
    fun userInfo(@Query("userId") userId: String): LiveData<MicroResult<SVUserInfo>>

    /**
     * Paths here have no leading slash, so Retrofit resolves them relative to the base URL and
     * keeps the base URL's path when it ends with a slash. Returning LiveData instead of Call
     * works only if a LiveData call adapter is registered on the Retrofit instance. Query keys go
     * on the wire exactly as written, so "lasttimestamp" stays lowercase even if the Kotlin
     * parameter is renamed.
     */
    @GET("discover/dynamic/friend_dynamic_size")
    fun getFriendDynamicList(
        @Query("lasttimestamp") lasttimestamp: Long,
        @Query("pageSize") pageSize: Int
    ): LiveData<MicroResult<List<DynamicData>>>

    /**
     * This call has the same parameters and result type as the friend feed; only the path differs.
     * Both take a Long lasttimestamp plus pageSize. The comment, like, gift and reward lists below
     * take a page index plus pageSize instead, so the two paging schemes are not interchangeable.
     * Unlike the POST calls, neither of these GETs takes a header map, so no per-request headers
     * pass through them.
     */
    @GET("discover/dynamic/push_dynamic_size")
    fun getRecommendedList(
        @Query("lasttimestamp") lasttimestamp: Long,
        @Query("pageSize") pageSize: Int
    ): LiveData<MicroResult<List<DynamicData>>>

    /**
     * 设置不感兴趣
     *
     */
    @POST("discover/dynamic/set_uninterested")
    fun setUninterested(
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody
    ): LiveData<MicroResult<Void>>


    /**
     * 点赞动态
     *
     * @param headers headers
     * @param body body
     */
    @POST("discover/lifecircle/likes")
    fun likeDynamic(
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody
    ): LiveData<MicroResult<LikeResult>>

    /**
     * 取消点赞动态
     *
     * @param headers headers
     * @param body body
     */
    @POST("discover/lifecircle/likes_cancel")
    fun cancelLikeDynamic(
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody
    ): LiveData<MicroResult<LikeResult>>

    /**
     * 删除个人的动态
     * @param headers Map<String, String>
     * @param body RequestBody
     * @return LiveData<MicroResult<Void?>>
     */
    @POST("discover/lifecircle/delete")
    fun deleteMoment(
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody
    ): LiveData<MicroResult<Void?>>

    /**
     * 获取动态详情
     *
     * @param lifeCircleId String
     */
    @GET("discover/lifecircle/get_life_detail")
    fun getDynamicDetail(@Query("lifeCircleId") lifeCircleId: String): LiveData<MicroResult<DynamicData>>

    /**
     * 获取动态评论
     *
     * @param lifeCircleId String
     * @param page Int
     * @param pageSize Int
     */
    @GET("discover/lifecircle/get_comment_list")
    fun getCommentList(
        @Query("lifeCircleId") lifeCircleId: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): LiveData<MicroResult<List<CommentData>>>

    /**
     * 获取动态评论详情
     *
     * @param commentId String
     * @param page Int
     * @param pageSize Int
     */
    @GET("discover/lifecircle/get_reply_list")
    fun getCommentReplyList(
        @Query("lifeCircleId") lifeCircleId: String,
        @Query("commentId") commentId: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): LiveData<MicroResult<List<CommentData>>>


    /**
     * 获取动态点赞用户列表
     *
     * @param dynamicId String
     * @param page Int
     * @param pageSize Int
     */
    @GET("discover/lifecircle/get_likes_list")
    fun getDynamicLikeList(
        @Query("lifeCircleId") dynamicId: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): LiveData<MicroResult<List<DynamicLikeUser>>>

    /**
     * 获取某个动态可查看或不可查看人的列表
     *
     * @param dynamicId String
     * @param page Int
     * @param pageSize Int
     * GET方式获取信息
     */
    @GET("discover/lifecircle/get_accredit_users")
    fun getDynamicPrivacyUserList(
        @Query("lifeCircleId") dynamicId: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): LiveData<MicroResult<PrivacyDetail>>

    /**
     * 添加评论
     *
     * @param headers Map<String, String>
     * @param body RequestBody
     */
    @POST("discover/lifecircle/add_comment")
    fun addComment(
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody
    ): LiveData<MicroResult<CommentData>>


    /**
     * 删除评论
     *
     * @param headers Map<String, String>
     * @param body RequestBody
     */
    @POST("discover/lifecircle/del_comment")
    fun deleteComment(
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody
    ): LiveData<MicroResult<Void?>>

    /**
     * 获取可赠送虚拟礼物列表
     *
     * @param page Int
     * @param pageSize Int
     */
    @GET("discover/dynamic/get_gift_list")
    fun getGiftList(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): LiveData<MicroResult<List<DynamicGiftItem>>>

    /**
     * 获取获礼人列表
     *
     * @param page Int
     * @param pageSize Int
     */
    @GET("discover/dynamic/get_reward_gift_list")
    fun getRewardUserList(
        @Query("dynamicType") dynamicType: Int,
        @Query("dataId") dataId: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): LiveData<MicroResult<List<DynamicRewardData>>>

}
