/*
 * Declares Retrofit endpoints for the activity centre. One group covers the invite-registration
 * page, the user's invites and the invite ranking. The other browses chat IDs by group, checks a
 * single chat ID, creates an order for one and pays for it. Each method returns LiveData of the
 * MicroResult envelope, so the Retrofit client needs a call adapter that produces LiveData. The
 * GETs take query parameters, while the two POSTs take a header map and a prebuilt RequestBody
 * that is sent as-is without the converter.
 */
package com.calridex.weihelite.microkernel.net.service;

import androidx.lifecycle.LiveData;

import com.calridex.weihelite.microkernel.model.api.MicroResult;
import com.calridex.weihelite.microkernel.model.api.activies.CreateOrderResult;
import com.calridex.weihelite.microkernel.model.api.activies.InvitePageInfo;
import com.calridex.weihelite.microkernel.model.api.activies.InviteRankUserInfo;
import com.calridex.weihelite.microkernel.model.api.activies.InviteUserInfo;
import com.calridex.weihelite.microkernel.model.api.activies.PrettyID;
import com.calridex.weihelite.microkernel.model.api.activies.PrettyIDGroup;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 活动中心
 */
public interface ActivityApiService {

    @GET("Activity/InviteReg/GetInviteRegInfo")
    LiveData<MicroResult<InvitePageInfo>> getInvitePageInfo();

    /**
     * page and pageSize always appear in the query because they are ints, e.g. page=2&pageSize=20
     * for the second page of twenty.
     */
    @GET("Activity/InviteReg/InviteList")
    LiveData<MicroResult<List<InviteUserInfo>>> getInviteMyList(@Query("page") int page,
                                                                @Query("pageSize") int pageSize);

    @GET("Activity/InviteReg/InviteRanking")
    LiveData<MicroResult<List<InviteRankUserInfo>>> getInviteRankingList();

    @GET("Activity/PrettyChatID/GroupList")
    LiveData<MicroResult<List<PrettyIDGroup>>> getPrettyIDGroups();

    /**
     * groupID selects a group from getPrettyIDGroups. Retrofit leaves a null groupID out of the
     * query string, but the int paging values are always sent.
     */
    @GET("Activity/PrettyChatID/ChatIDList")
    LiveData<MicroResult<List<PrettyID>>> getPrettyIDList(@Query("groupID") String groupID,
                                                          @Query("page") int page,
                                                          @Query("pageSize") int pageSize);

    @GET("Activity/PrettyChatID/ChatIDCheck")
    LiveData<MicroResult<PrettyID>> searchPrettyID(@Query("chatID") String chatID);

    @POST("Activity/PrettyChatID/CreateChatIDOrder")
    LiveData<MicroResult<CreateOrderResult>> createPrettyIDOrder(@HeaderMap Map<String, String> headers,
                                                                 @Body RequestBody requestBody);

    /**
     * The Void payload means only the envelope's status tells the caller whether payment went
     * through.
     */
    @POST("Activity/PrettyChatID/PayChatID")
    LiveData<MicroResult<Void>> payPrettyID(@HeaderMap Map<String, String> headers,
                                            @Body RequestBody requestBody);
}
