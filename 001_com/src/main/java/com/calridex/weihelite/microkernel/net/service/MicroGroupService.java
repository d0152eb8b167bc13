/*
 * Declares the group-chat HTTP API as a Retrofit interface. Retrofit builds the implementation and
 * resolves each relative path against the base URL of the Retrofit instance that creates it. Every
 * call goes through a call adapter that must produce LiveData, which Retrofit's built-in adapters
 * do not provide. Most methods are form posts whose @Field values become the urlencoded request
 * body; for example, modifyName("7", "Team") sends groupId=7&name=Team. getGroupMembers adds
 * caller-supplied headers to its form field. recallGroupMsg, muteUser and unMuteUser send caller
 * headers with a prebuilt RequestBody. getGroupJoinNo, getMutedUserList and getGroupStatus are
 * GETs that put groupId in the query string.
 */
package com.calridex.weihelite.microkernel.net.service;

import androidx.lifecycle.LiveData;

import com.calridex.weihelite.db.model.GroupEntity;
import com.calridex.weihelite.db.model.GroupExitedMemberInfo;
import com.calridex.weihelite.microkernel.model.api.MicroResult;
import com.calridex.weihelite.microkernel.model.api.group.MicroGroupCreateData;
import com.calridex.weihelite.microkernel.model.api.group.MicroGroupListData;
import com.calridex.weihelite.microkernel.model.api.group.MicroGroupMemberData;
import com.calridex.weihelite.microkernel.model.api.group.MicroGroupMemberInfoDes;
import com.calridex.weihelite.model.AddMemberResult;
import com.calridex.weihelite.model.GroupJoinNo;
import com.calridex.weihelite.model.GroupMutedUser;
import com.calridex.weihelite.model.GroupNoticeInfoResult;
import com.calridex.weihelite.model.GroupNoticeResult;
import com.calridex.weihelite.model.GroupStatus;
import com.calridex.weihelite.model.RegularClearStatusResult;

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

/**
 * Methods typed MicroResult<Void> expect no payload, and raw MicroResult leaves the payload type
 * unstated. The rest name the class the converter must build. Where a comment asks for several
 * IDs, as in createGroup, addMember, addManager and removeManager, the caller joins them into one
 * comma-separated string before the call, and form encoding escapes the commas in the body. Header
 * maps must be non-null with no null keys or values, or Retrofit throws while building the
 * request. POSTs with neither fields nor body, such as getGroupListInContact, clearGroupNoticeInfo
 * and getGroupNoticeInfo, go out with an empty body.
 */
public interface MicroGroupService {
    /**
     * 创建群聊
     * @param name 群名
     * @param userIds 群成员google账户ID,用逗号分隔
     * @return
     */
    @FormUrlEncoded
    @POST("chat/group/create")
    LiveData<MicroResult<MicroGroupCreateData>> createGroup(
            @Field("name") String name,
            @Field("userIds") String userIds
    );

    /***
     * 获取群聊列表
     */
    @POST("chat/group/favgroups")
    LiveData<MicroResult<MicroGroupListData>> getGroupListInContact();

    /***
     * 获取群聊列表成员
     * @return
     */
    @FormUrlEncoded
    @POST("chat/group/members")
    LiveData<MicroResult<List<MicroGroupMemberData>>> getGroupMembers(@HeaderMap Map<String, String> headers, @Field("groupId") String groupId);

    /***
     * 转让群主
     * @param groupId 群id
     * @param userId 群成员google账户ID
     */
    @FormUrlEncoded
    @POST("chat/group/transfer")
    LiveData<MicroResult> transferGroup(@Field("groupId") String groupId, @Field("userId") String userId);

    /**
     * 修改群名
     * @param groupId 群聊id
     * @param name 群名称
     */
    @FormUrlEncoded
    @POST("chat/group/rename")
    LiveData<MicroResult> modifyName(@Field("groupId") String groupId, @Field("name") String name);

    /***
     * 修改群成员信息
     * @param groupId 群id
     * @param groupNickname 群昵称
     * @param region 地区
     * @param phone 电话
     * @param WeChat 微信
     * @param Alipay 支付宝
     */
    @FormUrlEncoded
    @POST("chat/group/set_member_info")
    LiveData<MicroResult<Void>> setMemberInfoDes(@Field("groupId") String groupId, @Field("groupNickname") String groupNickname, @Field("region") String region,
                                         @Field("phone") String phone, @Field("WeChat") String WeChat, @Field("Alipay") String Alipay);
    /***
     * 解散群聊
     * @param groupId 群id
     */
    @FormUrlEncoded
    @POST("chat/group/dismiss")
    LiveData<MicroResult> dissmissGroup(@Field("groupId") String groupId);

    /***
     * 清理通知
     */
    @POST("chat/group/clear_notice")
    LiveData<MicroResult<Void>> clearGroupNoticeInfo();

    /**
     * 获取群组通知
     */
    @POST("chat/group/notice_info")
    LiveData<MicroResult<List<GroupNoticeInfoResult>>> getGroupNoticeInfo();

    /**
     * 同意群聊通知或者拒绝群聊通知
     * @param groupId 群id
     * @param receiverId 群主
     * @param status 同意或拒绝状态
     */
    @FormUrlEncoded
    @POST("chat/group/agree")
    LiveData<MicroResult<Void>> setGroupNoticeStatus(@Field("groupId") String groupId, @Field("receiverId") String receiverId,
                                             @Field("status") String status);

    /***
     * 退出群聊
     * @param groupId 群id
     */
    @FormUrlEncoded
    @POST("chat/group/quit")
    LiveData<MicroResult> quitGroup(@Field("groupId") String groupId);

    /**
     * 获取群信息
     * @param groupId 群ID
     * @return
     */
    @FormUrlEncoded
    @POST("chat/group/groupinfo")
    LiveData<MicroResult<GroupEntity>> getGroupInfo(@Field("groupId") String groupId);

    /***
     * 获取入群编号
     */
    @GET("chat/group/get_join_no")
    LiveData<MicroResult<GroupJoinNo>> getGroupJoinNo(@Query("groupId") String groupId);

    /***
     * 加入群聊
     * @param groupId 群id
     * @param joinNo 入群编号
     */
    @FormUrlEncoded
    @POST("chat/group/join")
    LiveData<MicroResult> joinGroup(@Field("groupId") String groupId, @Field("joinNo") String joinNo);

    /***
     * 添加通讯录
     * @param groupId 群id
     */
    @FormUrlEncoded
    @POST("chat/group/fav")
    LiveData<MicroResult> inAddressBook(@Field("groupId") String groupId);

    /**
     * 取消通讯录
     * @param groupId 群id
     */
    @FormUrlEncoded
    @POST("chat/group/fav_del")
    LiveData<MicroResult> outAddressBook(@Field("groupId") String groupId);

    /***
     * 添加群成员
     * @param groupId 群id
     * @param userIds 成员google账户Id，使用逗号分隔
     */
    @FormUrlEncoded
    @POST("chat/group/add")
    LiveData<MicroResult<List<AddMemberResult>>> addMember(@Field("groupId") String groupId, @Field("userIds") String userIds);

    /***
     * 设置管理
     * @param groupId 群id
     * @param memberIds 群成员google账户ID,已逗号分隔
     */
    @FormUrlEncoded
    @POST("chat/group/set_manager")
    LiveData<MicroResult> addManager(@Field("groupId") String groupId, @Field("memberIds") String memberIds);

    /***
     * 移除管理
     * @param groupId 群id
     * @param memberIds 群成员google账户ID,已逗号分隔
     */
    @FormUrlEncoded
    @POST("chat/group/remove_manager")
    LiveData<MicroResult> removeManager(@Field("groupId") String groupId, @Field("memberIds") String memberIds);

    /***
     * 踢出群聊
     */
    @FormUrlEncoded
    @POST("chat/group/kick")
    LiveData<MicroResult> kickMember(@Field("groupId") String groupId, @Field("userIds") String userIds);

    /***
     * 撤回群消息
     */
    @POST("chat/group/msg_recall")
    LiveData<MicroResult<Void>> recallGroupMsg(@HeaderMap Map<String, String> header, @Body RequestBody requestBody);



    /**
     * 禁言用户
     */
    @POST("chat/group/gag_user_add")
    LiveData<MicroResult<Void>> muteUser(
            @HeaderMap Map<String,String> headerMap,
            @Body RequestBody requestBody
    );

    /**
     * 取消禁言用户
     */
    @POST("chat/group/gag_user_del")
    LiveData<MicroResult<Void>> unMuteUser(
            @HeaderMap Map<String,String> headerMap,
            @Body RequestBody requestBody
    );

    /**
     * 禁言所有用户
     * @param groupId
     * @param muteStatus 禁言状态，0：关闭禁言 1：开启禁言
     * @return
     */
    @FormUrlEncoded
    @POST("chat/group/mute_all")
    LiveData<MicroResult> muteAll(@Field("groupId") String groupId, @Field("muteStatus") int muteStatus);

    /**
     * 获取禁言用户列表
     * @param groupId
     */
    @GET("chat/group/get_gag_users")
    LiveData<MicroResult<List<GroupMutedUser>>> getMutedUserList(@Query("groupId") String groupId);

    /***
     * 修改保护模式
     */
    @FormUrlEncoded
    @POST("chat/group/set_member_protection")
    LiveData<MicroResult> setGroupProtection(@Field("groupId") String groupId,@Field("memberProtection") int memberProtection);

    /**获取群自动清理模式
     */
    @FormUrlEncoded
    @POST("chat/group/get_regular_clear")
    LiveData<MicroResult<RegularClearStatusResult>> getRegularClear(@Field("groupId") String groupId);

    /**设置定时清理状态
     * @param groupId
     * @param clearStatus 清理状态, 1：关闭自动清理;2：每天;3：每周;4：每月;5：每季度;6：每半年6
     */
    @FormUrlEncoded
    @POST("chat/group/set_regular_clear")
    LiveData<MicroResult> setRegularClear(@Field("groupId") String groupId,@Field("clearStatus") int clearStatus);

    /**
     * 查看群成员信息
     * @param groupId
     * @param memberId
     */
    @FormUrlEncoded
    @POST("chat/group/get_member_info")
    LiveData<MicroResult<MicroGroupMemberInfoDes>> getMemberInfoDes(@Field("groupId") String groupId, @Field("memberId") String memberId);

    /**
     * 查看群状态
     * @param groupId
     */
    @GET("chat/group/query_group_status")
    LiveData<MicroResult<GroupStatus>> getGroupStatus(@Query("groupId") String groupId);

    /**
     * 获取群公告内容
     * @param groupId
     */
    @FormUrlEncoded
    @POST("chat/group/get_bulletin")
    LiveData<MicroResult<GroupNoticeResult>> getBulletin(@Field("groupId") String groupId);

    /**
     * 修改群公告
     * @param groupId
     * @param bulletin
     */
    @FormUrlEncoded
    @POST("chat/group/set_bulletin")
    LiveData<MicroResult> setBulletin(@Field("groupId") String groupId, @Field("bulletin") String bulletin);

    /**
     * 获取群已退出群成员信息
     * @param groupId
     */
    @FormUrlEncoded
    @POST("chat/group/exited_list")
    LiveData<MicroResult<List<GroupExitedMemberInfo>>> getGroupExitedMemberInfo(@Field("groupId") String groupId);

    /**
     * 群公开
     * @param groupId
     * @param certiStatu(公开状态，0不公开，1公开)
     */
    @FormUrlEncoded
    @POST("chat/group/set_certification")
    LiveData<MicroResult<Void>> setCertification(@Field("groupId") String groupId, @Field("certiStatu") int certiStatu);
}
