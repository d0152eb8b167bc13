/*
 * Declares, for Retrofit, the HTTP calls for moments: the caller's own list, friend lists and
 * thumbnails, likes, adding and removing comments, cover and settings, deletion, detail,
 * visibility lists, publishing and rewards. Paths fall under two prefixes, chat/moments and
 * discover/lifecircle, both resolved against the same Retrofit base URL. Every call returns
 * LiveData through the instance's LiveData call adapter. getMyMoments pages by a timestamp cursor
 * plus an int size. Friend lists and visibility lists page by page number, taking page and
 * pageSize as strings.
 */
package com.calridex.weihelite.microkernel.net.service;

import androidx.lifecycle.LiveData;

import com.calridex.weihelite.microkernel.model.api.MicroResult;
import com.calridex.weihelite.microkernel.model.api.moments.MomentsItemData;
import com.calridex.weihelite.microkernel.model.api.moments.MomentsSettingInfo;
import com.calridex.weihelite.microkernel.model.api.moments.data.MomentsComment;
import com.calridex.weihelite.microkernel.model.api.moments.friend.FriendMomentsData;
import com.calridex.weihelite.microkernel.model.api.moments.friend.FriendMomentsThumbnail;
import com.calridex.weihelite.microkernel.model.api.moments.privacy.PrivacyDetail;
import com.calridex.weihelite.shortvideo.model.api.reward.RewardInfo;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MicroMomentsService {
    /**
     * 获取我的朋友圈列表
     * @param lasttimestamp 最后一条朋友圈时间戳
     * @param size 每次拉取的数量
     */
    @FormUrlEncoded
    @POST("chat/moments/mymomentssize")
    LiveData<MicroResult<List<MomentsItemData>>> getMyMoments(@Field("lasttimestamp") long lasttimestamp,
                                                                          @Field("size") int size);
    /**
     * 获取好友朋友圈列表
     */
    @GET("discover/lifecircle/get_life_list_group_by_day")
    LiveData<MicroResult<List<FriendMomentsData>>> getFriendMoments(@Query("friendId") String friendId,
                                                                    @Query("page") String page,
                                                                    @Query("pageSize") String pageSize);

    /**
     * 点赞朋友圈
     * @param momentsId 朋友圈id
     */
    @FormUrlEncoded
    @POST("chat/moments/Like")
    LiveData<MicroResult> likeMoments(@Field("momentsId") String momentsId);

    /**
     * 添加朋友圈评论
     * @param momentsId 朋友圈id
     * @param toUserId 回复userId
     * @param content 评论内容
     */
    @FormUrlEncoded
    @POST("chat/moments/commentadd")
    LiveData<MicroResult<MomentsComment>> addComment(@Field("momentsId") String momentsId,
                                                     @Field("toUserId") String toUserId,
                                                     @Field("content") String content);

    /**
     * 删除朋友圈评论
     * @param commentId 评论id
     */
    @FormUrlEncoded
    @POST("chat/moments/commentdel")
    LiveData<MicroResult> removeComment(@Field("commentId") String commentId);

    /**
     * 获取朋友圈设置信息
     * @param userId 用户
     */
    @FormUrlEncoded
    @POST("chat/moments/getmomentset")
    LiveData<MicroResult<MomentsSettingInfo>> getMomentsSettingInfo(@Field("userId") String userId);

    /**
     * 设置朋友圈封面
     * @param coverUrl 封面地址
     */
    @FormUrlEncoded
    @POST("chat/moments/setmomentscover")
    LiveData<MicroResult> changeBackground(@Field("coverUrl") String coverUrl);
    /**
     * 获取好友朋友圈缩略图
     */
    @GET("discover/lifecircle/get_life_thumbnail")
    LiveData<MicroResult<FriendMomentsThumbnail>> getMomentsThumbnail(@Query("friendId") String friendId);

    /**
     * 删除朋友圈内容
     */
    @FormUrlEncoded
    @POST("chat/moments/delete")
    LiveData<MicroResult> deleteMoments(@Field("momentsId") String momentsId);

    /**
     * 查询朋友圈详情
     */
    @FormUrlEncoded
    @POST("chat/moments/momentdetail")
    LiveData<MicroResult<MomentsItemData>> getFriendMomentDetail(@Field("id") String id);

    /**
     * 查看朋友圈可见不可见好友
     */
    @GET("chat/moments/momentsusers")
    LiveData<MicroResult<PrivacyDetail>> getMomentPrivacyDetail(@Query("momentsId") String momentsId,
                                                               @Query("page") String page,
                                                               @Query("pageSize") String pageSize);

    /**
     * 发布朋友圈
     */
    @POST("discover/lifecircle/publish")
    LiveData<MicroResult> publishMoment(@Body RequestBody request);

    /**
     * 获取随机打赏信息
     */
    @GET("chat/moments/getrandommoney")
    LiveData<MicroResult<RewardInfo>> getRandomMoney();

    /**
     * 打赏接口
     * @param header 头部参数
     * @param requestBody 数据参数
     */
    @POST("chat/moments/reward")
    LiveData<MicroResult> reward(@HeaderMap Map<String, String> header, @Body RequestBody requestBody);
}
