/*
 * Declares, for Retrofit, the red packet calls: sending and grabbing in private and group chats,
 * state and detail lookups, and the caller's received and sent histories. Every method is a POST
 * that takes a caller-supplied header map and a prebuilt RequestBody. All parameters therefore
 * travel in headers or in the body bytes and content type the caller chose. Nothing is
 * form-encoded or placed in the query string. Results arrive as LiveData through the call adapter
 * on the Retrofit instance.
 */
package com.calridex.weihelite.microkernel.net.service;

import androidx.lifecycle.LiveData;

import com.calridex.weihelite.microkernel.model.api.MicroResult;
import com.calridex.weihelite.microkernel.model.api.redpacket.RedPacketGrabDetail;
import com.calridex.weihelite.microkernel.model.api.redpacket.RedPacketHistoryBean;
import com.calridex.weihelite.microkernel.model.api.redpacket.RedPacketState;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * The two history calls differ in path and in the type argument of RedPacketHistoryBean. Receiver
 * goes with receiveredpacketrecord and Sender with sendredpacketrecord, and that argument decides
 * which item class the records are built into. Grab calls return MicroResult<Void> and send calls
 * a raw MicroResult, so neither declares a payload type. Header maps must be non-null with no null
 * keys or values, or Retrofit throws while building the request.
 */
public interface MicroRedPacketService {
    /**
     * 单聊领取红包
     * @param headerMap 头部参数
     * @param requestBody
     * @return
     */
    @POST("chat/redbag/grabuser")
    LiveData<MicroResult<Void>> grabPrivateRedPacket(
            @HeaderMap Map<String, String> headerMap,
            @Body RequestBody requestBody
    );

    /**
     * 单聊发红包
     * @param headerMap
     * @param requestBody
     * @return
     */
    @POST("chat/redbag/senduser")
    LiveData<MicroResult> sendRedPacketInPrivate(
            @HeaderMap Map<String, String> headerMap,
            @Body RequestBody requestBody
    );

    /**
     *
     * 获取红包领取情况
     * @param headerMap
     * @param requestBody
     * @return
     */
    @POST("chat/redbag/getstate")
    LiveData<MicroResult<RedPacketState>> getRedPacketState(
            @HeaderMap Map<String, String> headerMap,
            @Body RequestBody requestBody
    );

    /**
     * 获取自己领取的红包记录
     * @param headerMap
     * @param requestBody
     * @return
     */
    @POST("chat/redbag/receiveredpacketrecord")
    LiveData<MicroResult<RedPacketHistoryBean<RedPacketHistoryBean.Receiver>>> getRedPacketHistory(
            @HeaderMap Map<String, String> headerMap,
            @Body RequestBody requestBody
    );

    /**
     * 获取自己发过的红包记录
     * @param headerMap
     * @param requestBody
     * @return
     */
    @POST("chat/redbag/sendredpacketrecord")
    LiveData<MicroResult<RedPacketHistoryBean<RedPacketHistoryBean.Sender>>> getRedPacketSendHistory(
            @HeaderMap Map<String, String> headerMap,
            @Body RequestBody requestBody
    );

    /**
     * 群聊发红包
     * @param headerMap
     * @param requestBody
     * @return
     */
    @POST("chat/redbag/sendgroup")
    LiveData<MicroResult> sendRedPacketInGroup(
            @HeaderMap Map<String, String> headerMap,
            @Body RequestBody requestBody
    );

    /**
     * 群聊领取红包
     * @param headerMap
     * @param requestBody
     * @return
     */
    @POST("chat/redbag/grabgroup")
    LiveData<MicroResult<Void>> grabGroupRedPacket(
            @HeaderMap Map<String, String> headerMap,
            @Body RequestBody requestBody
    );

    /***
     * 查看红包详情-大家手气
     * @param headerMap
     * @param requestBody
     * @return
     */
    @POST("chat/redbag/grabeddetail")
    LiveData <MicroResult<RedPacketGrabDetail>> getGrabbedDetail(
            @HeaderMap Map <String, String> headerMap,
            @Body RequestBody requestBody
    );
}
