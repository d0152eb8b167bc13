package com.calridex.weihelite.shortvideo.net.service

import androidx.lifecycle.LiveData

import com.calridex.weihelite.microkernel.model.api.MicroResult
import com.calridex.weihelite.shortvideo.model.api.comment.SVComment
import com.calridex.weihelite.shortvideo.model.api.feed.FeedItem
import com.calridex.weihelite.shortvideo.model.api.reward.RewardInfo
import com.calridex.weihelite.shortvideo.model.api.token.QiNiuUploadToken
import com.calridex.weihelite.shortvideo.model.api.upload.SVPublishInfo
import com.calridex.weihelite.shortvideo.model.api.upload.SVPublishInfoDraft
import com.calridex.weihelite.shortvideo.model.api.upload.VideoSizeLimit
import com.calridex.weihelite.shortvideo.model.api.userrelation.ShortVideoUserListBean

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 短视频的网络接口
 */
interface MicroShortVideoService {

    /**
     * 获取短视频上传需要的Token
     */
    @FormUrlEncoded
    @POST("shortvideo/qiniu/getuploadvideotoken")
    fun getUploadVideoToken(@Field("fileCategory") fileCategory: String): LiveData<MicroResult<QiNiuUploadToken>>

    /**
     * 发布短视屏
     * @param headers 请求头
     * @param svPublish 上传信息
     */
    @POST("shortvideo/video/publish")
    fun publishShortVideo(@HeaderMap headers: Map<String, String>,
                          @Body svPublish: SVPublishInfo): LiveData<MicroResult<Void>>

    /**
     * 更改草稿
     * @param headers 请求头
     * @param svPublishDraft 上传信息
     */
    @POST("shortvideo/video/modifyVideo")
    fun publishShortVideoDraft(@HeaderMap headers: Map<String, String>,
                               @Body svPublishDraft: SVPublishInfoDraft): LiveData<MicroResult<Void>>

    /**
     * 删除短小视频
     * @param headers 请求头
     * @param body 视频id
     */
    @POST("shortvideo/video/delete")
    fun deleteShortVideo(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<Void>>

    /**
     * 获取上传限制信息
     */
    @GET("shortvideo/qiniu/GetUploadVideoOptions")
    fun getVideoSizeLimit(): LiveData<MicroResult<VideoSizeLimit>>

    /**
     * 获取用户发布的视频列表
     */
    @GET("shortvideo/video/VideoListByUser")
    fun getUserPostVideos(@Query("userId") userId: String,
                          @Query("page") page: String,
                          @Query("pageSize") pageSize: String): LiveData<MicroResult<List<FeedItem>>>

    /**
     * 获取用户喜欢的视频列表
     */
    @GET("shortvideo/video/VideoListByLike")
    fun getUserLikeVideos(@Query("userId") userId: String,
                          @Query("page") page: String,
                          @Query("pageSize") pageSize: String): LiveData<MicroResult<List<FeedItem>>>

    /**
     * 获取用户草稿的视频列表
     */
    @GET("shortvideo/video/VideoListByDraft")
    fun getUserDraftVideos(@Query("page") page: String,
                           @Query("pageSize") pageSize: String): LiveData<MicroResult<List<FeedItem>>>

    /**
     * 获取用户点击的视频详情
     * @param videoId 视频id
     */
    @GET("shortvideo/video/VideoDetail")
    fun getVideoDetail(@Query("videoId") videoId: String): LiveData<MicroResult<FeedItem>>

    /**
     * 获取视频评论列表
     */
    @POST("shortvideo/video/CommentList")
    fun shortVideoCommentList(@HeaderMap headers: Map<String, String>,
                              @Body commentListParams: RequestBody): LiveData<MicroResult<List<SVComment>>>

    /**
     * 获取评论的评论列表
     */
    @POST("shortvideo/video/ReplyList")
    fun shortVideoCommentCommentList(@HeaderMap headers: Map<String, String>,
                                     @Body commentListParams: RequestBody): LiveData<MicroResult<List<SVComment>>>

    /**
     * 添加短视频评论
     */
    @POST("shortvideo/video/commentadd")
    fun shortVideoCommentAdd(@HeaderMap headers: Map<String, String>,
                             @Body addCommentParams: RequestBody): LiveData<MicroResult<SVComment>>

    /**
     * 短视频评论删除
     */
    @POST("shortvideo/video/commentdel")
    fun shortVideoCommentDelete(@HeaderMap headers: Map<String, String>,
                                @Body deleteCommentParams: RequestBody): LiveData<MicroResult<Void>>

    /**
     * 短视屏点赞
     * @param headers 请求头
     * @param like 点赞信息
     */
    @POST("shortvideo/video/like")
    fun shortVideoLike(@HeaderMap headers: Map<String, String>,
                       @Body like: RequestBody): LiveData<MicroResult<Void>>

    /**
     * 短视屏取消点赞
     * @param headers 请求头
     * @param like 点赞信息
     */
    @POST("shortvideo/video/likecancel")
    fun shortVideoLikeCancel(@HeaderMap headers: Map<String, String>,
                             @Body like: RequestBody): LiveData<MicroResult<Void>>

    /**
     * 添加观看次数
     * @param headers 请求头
     * @param body 观看记录
     */
    @POST("shortvideo/video/AddPlayNum")
    fun addPlayNum(@HeaderMap headers: Map<String, String>,
                   @Body body: RequestBody): LiveData<MicroResult<Void>>

    /**
     * 设置用户封面
     * @param headers 请求头
     * @param backgroundUrlParams 背景图url
     */
    @POST("shortvideo/user/SetBackgroundUrl")
    fun setUserCover(@HeaderMap headers: Map<String, String>,
                     @Body backgroundUrlParams: RequestBody): LiveData<MicroResult<Void>>

    /**
     * 获取推荐的视频id列表
     * @param recommendVideoIdListCount 推荐数量
     * @return 视频id列表
     */
    @GET("shortvideo/video/get_push_videoid_list")
    fun getRecommendVideoIdList(@Query("count") recommendVideoIdListCount: Int): LiveData<MicroResult<List<String>>>

    /**
     * 获取推荐的视频列表
     * @param headers 请求头
     * @param body 获取推荐请求
     * @return 列表
     */
    @POST("shortvideo/video/pushlist")
    fun pushFeed(@HeaderMap headers: Map<String, String>,
                 @Body body: RequestBody): LiveData<MicroResult<List<FeedItem>>>

    /**
     * 获取随机的赠送金额
     * @return RewardInfo
     */
    @GET("shortvideo/video/getrandommoney")
    fun getRandomMoney(): LiveData<MicroResult<RewardInfo>>

    /**
     * 赠送
     * @param headers 请求头
     * @param reward 赠送Params
     * @return 赠送结果
     */
    @POST("shortvideo/video/reward")
    fun reward(@HeaderMap headers: Map<String, String>,
               @Body reward: RequestBody): LiveData<MicroResult<Void>>

    /**
     * 移除粉丝
     * @param headers 请求头
     * @param removeFansParams 移除的粉丝
     */
    @POST("shortvideo/user/remove_fans")
    fun removeFans(@HeaderMap headers: Map<String, String>,
                   @Body removeFansParams: RequestBody): LiveData<MicroResult<Void>>

    /**
     * 获取关注的人的视频列表
     * @param headers 请求头
     * @param careUserParams 用户参数
     * @return 视频列表
     */
    @POST("shortvideo/video/starlist")
    fun careFeed(@HeaderMap headers: Map<String, String>,
                 @Body careUserParams: RequestBody): LiveData<MicroResult<List<FeedItem>>>

    /**
     * 用户取关
     * @param headers 请求头
     * @param userFocus 修改的字符串
     */
    @POST("shortvideo/user/cancelFocus")
    fun cancelFocus(@HeaderMap headers: Map<String, String>,
                    @Body userFocus: RequestBody): LiveData<MicroResult<Void>>

    /**
     * 添加关注
     * @param headers 请求头
     * @param userFocus 修改的字符串
     */
    @POST("shortvideo/user/addFocus")
    fun addFocus(@HeaderMap headers: Map<String, String>,
                 @Body userFocus: RequestBody): LiveData<MicroResult<Void>>

    /**
     * 获取视频信息
     * @param videoId 视频id
     * @return 视频信息
     */
    @GET("shortvideo/video/get_video_info")
    fun getVideoInfo(@Query("id") videoId: String): LiveData<MicroResult<FeedItem>>

    /**
     * 获取视频信息
     * @param videoIds 视频id列表
     * @return 视频信息
     */
    @GET("shortvideo/video/get_video_info_batch")
    fun getVideosInfo(@Query("ids") videoIds: String): LiveData<MicroResult<List<FeedItem>>>

    /**
     * 修改备注名称
     */
    @POST("shortvideo/user/modifyfriendremark")
    fun modifyFriendRemark(@HeaderMap headers: Map<String, String>,
                           @Body modifyFriendRemarkParams: RequestBody): LiveData<MicroResult<Void>>

    /**
     * 获取好友列表
     */
    @POST("shortvideo/user/myfriendlist")
    fun myFriendList(@HeaderMap headers: Map<String, String>,
                     @Body myFriendListParams: RequestBody): LiveData<MicroResult<ShortVideoUserListBean>>

    /**
     * 获取关注列表
     */
    @POST("shortvideo/user/myfocuslist")
    fun myFocusList(@HeaderMap headers: Map<String, String>,
                    @Body myFocusListParams: RequestBody): LiveData<MicroResult<ShortVideoUserListBean>>

    /**
     * 获取粉丝列表
     */
    @POST("shortvideo/user/userfanslist")
    fun userFansList(@HeaderMap headers: Map<String, String>,
                     @Body userFansListParams: RequestBody): LiveData<MicroResult<ShortVideoUserListBean>>

    /**
     * 获取用户关注列表
     */
    @POST("shortvideo/user/userfocuslist")
    fun userFocusList(@HeaderMap headers: Map<String, String>,
                      @Body userFocusListParams: RequestBody): LiveData<MicroResult<ShortVideoUserListBean>>

    /**
     * 短视频的评论点赞
     */
    @POST("shortvideo/video/likeComment")
    fun likeComment(@HeaderMap headers: Map<String, String>,
                    @Body likeCommentParams: RequestBody): LiveData<MicroResult<Void>>

    /**
     * 短视频的评论点赞取消
     */
    @POST("shortvideo/video/likeCommentCancel")
    fun unLikeComment(@HeaderMap headers: Map<String, String>,
                      @Body unLikeCommentParams: RequestBody): LiveData<MicroResult<Void>>
}
