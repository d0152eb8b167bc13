/*
 * Declares Retrofit endpoints for chat friendships: friend profiles and the full contact list, and
 * friend requests (send, list, count, agree, ignore). It also covers deleting friends one at a
 * time or in bulk, online status, and editing each friend's description and remark. Every method
 * returns LiveData of the MicroResult envelope. Calls about a single friend mostly use
 * @FormUrlEncoded with @Field values sent as a form body. The contacts lookup and batch delete
 * instead take a caller-built RequestBody whose format the caller sets entirely.
 */
package com.calridex.weihelite.microkernel.net.service;

import androidx.lifecycle.LiveData;

import com.calridex.weihelite.db.model.FriendShipInfo;
import com.calridex.weihelite.microkernel.model.api.MicroResult;
import com.calridex.weihelite.microkernel.model.api.contacts.MicroContactsData;
import com.calridex.weihelite.microkernel.model.api.friend.FriendDescriptionData;
import com.calridex.weihelite.model.AddFriendResult;
import com.calridex.weihelite.model.AddFriendVerifyResult;
import com.calridex.weihelite.model.FriendInviteCountResult;
import com.calridex.weihelite.model.GetContactInfoResult;
import com.calridex.weihelite.model.UserOnlineStatus;
import com.calridex.weihelite.model.newfriend.NewFriendInfo;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MicroFriendService {
    /**
     * 获取好友信息
     */
    @FormUrlEncoded
    @POST("chat/friendship/profile")
    LiveData<MicroResult<FriendShipInfo>> getFriendInfo(@Field("friendId") String friendId);

    /**
     * 获取所有的好友信息
     */
    @POST("chat/friendship/all")
    LiveData<MicroResult<List<MicroContactsData>>> getContacts();

    /**
     * 获取通讯录联系人信息
     */
    @POST("chat/friendship/get_contacts_info")
    LiveData<MicroResult<List<GetContactInfoResult>>> getContactsInfo(@Body RequestBody body);


    /**
     * 获取新申请的好友列表
     */
    @GET("chat/friendship/get_friend_invite_list")
    LiveData<MicroResult<List<NewFriendInfo>>> getNewFriendList(@Query("page") int page, @Query("pageSize") int pageSize);


    /**
     * 获取新的好友数量
     */
    @GET("chat/friendship/get_friend_invite_count")
    LiveData<MicroResult<FriendInviteCountResult>> getNewFriendListCount();

    /**
     * 申请加好友
     */
    @FormUrlEncoded
    @POST("chat/friendship/invite")
    LiveData<MicroResult<AddFriendResult>> friendInvite(@Field("friendId") String friendId,
                                                        @Field("message") String message);

    /**
     * 申请加好友
     *
     * @param message    加好友申请信息
     * @param sourceId   申请来源
     */
    @FormUrlEncoded
    @POST("chat/friendship/invite_new")
    LiveData<MicroResult<AddFriendResult>> friendInviteV3(@Field("friendId") String friendId,
                                                          @Field("message") String message,
                                                          @Field("realName") String realName,
                                                          @Field("mobile") String mobile,
                                                          @Field("sourceId") String sourceId);

    /**
     * 拒绝加好友申请
     */
    @FormUrlEncoded
    @POST("chat/friendship/ignore")
    LiveData<MicroResult<Void>> ignoreFriend(@Field("friendId") String friendId);

    /**
     * 同意加好友申请
     */
    @FormUrlEncoded
    @POST("chat/friendship/agree")
    LiveData<MicroResult<Void>> agreeFriend(@Field("friendId") String friendId);

    /**
     * 删除好友
     */
    @FormUrlEncoded
    @POST("chat/friendship/delete")
    LiveData<MicroResult> deleteFriend(@Field("friendId") String accid);

    /**
     * 批量删除好友
     */
    @POST("chat/friendship/batch_delete")
    LiveData<MicroResult> deleteFriends(@Body RequestBody body);

    /**
     * 获取AddFriendVerify
     */
    @GET("chat/friendship/get_firInfo_verify")
    LiveData<MicroResult<AddFriendVerifyResult>> getAddFriendVerify(@Query("friendId") String friendId);


    /**
     * 获取当前登录用户的所有好友在线详情
     */
    @GET("chat/FriendShip/get_friends_online_list")
    LiveData<MicroResult<List<UserOnlineStatus>>> getOnlineFriendList();

    /**
     * 设置好友描述信息
     */
    @FormUrlEncoded
    @POST("chat/friendship/set_friend_description")
    LiveData<MicroResult<Void>> setFriendDescription(@Field("friendId") String friendId,
                                                     @Field("displayName") String displayName,
                                                     @Field("region") String region,
                                                     @Field("phone") String phone,
                                                     @Field("description") String description);

    /**
     * 获取好友描述信息
     */
    @FormUrlEncoded
    @POST("chat/friendship/get_friend_description")
    LiveData<MicroResult<FriendDescriptionData>> getFriendDescription(@Field("friendId") String firendId);

    //------------------------------------------------------------------------------
    // # 好友备注
    //------------------------------------------------------------------------------

    /**
     * 设置好友备注
     */
    @FormUrlEncoded
    @POST("chat/friendship/set_display_name")
    LiveData<MicroResult> setFriendAlias(@Field("friendId") String friendId,
                                         @Field("remark") String friendDisplayName);
}
