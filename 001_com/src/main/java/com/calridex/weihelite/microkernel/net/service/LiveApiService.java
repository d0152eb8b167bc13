/*
 * Declares Retrofit endpoints for the live-streaming module: room lists and categories, applying
 * for and opening or closing a stream, and entering or leaving rooms. It also covers moderating
 * viewers (mute, kick, block, admin roles), gifts and rankings, and the personal centre of profit,
 * fans, follows and view history. All but getCity are POSTs whose request object is serialized by
 * the client's converter. Most list calls return one LivePageData page inside MicroResult.
 */
package com.calridex.weihelite.microkernel.net.service;

import androidx.lifecycle.LiveData;

import com.calridex.weihelite.microkernel.model.api.LivePageData;
import com.calridex.weihelite.microkernel.model.api.MicroResult;
import com.calridex.weihelite.microkernel.model.api.live.ALocationResult;
import com.calridex.weihelite.microkernel.model.api.live.FollowerSearchParam;
import com.calridex.weihelite.microkernel.model.api.live.GiftItem;
import com.calridex.weihelite.microkernel.model.api.live.GiftRecord;
import com.calridex.weihelite.microkernel.model.api.live.GiftSendParam;
import com.calridex.weihelite.microkernel.model.api.live.KickoutUserParam;
import com.calridex.weihelite.microkernel.model.api.live.LiveApplyParams;
import com.calridex.weihelite.microkernel.model.api.live.LiveApplyResult;
import com.calridex.weihelite.microkernel.model.api.live.LiveBilling;
import com.calridex.weihelite.microkernel.model.api.live.LiveCategory;
import com.calridex.weihelite.microkernel.model.api.live.LiveLogin;
import com.calridex.weihelite.microkernel.model.api.live.LiveMeProfile;
import com.calridex.weihelite.microkernel.model.api.live.LiveProfitResult;
import com.calridex.weihelite.microkernel.model.api.live.LiveRoomInfo;
import com.calridex.weihelite.microkernel.model.api.live.LiveSnKeyParam;
import com.calridex.weihelite.microkernel.model.api.live.LiveStatus;
import com.calridex.weihelite.microkernel.model.api.live.LiveUserSearchDetail;
import com.calridex.weihelite.microkernel.model.api.live.LiveUserSearchParam;
import com.calridex.weihelite.microkernel.model.api.live.LiveUserSearchResult;
import com.calridex.weihelite.microkernel.model.api.live.LiveViewHistory;
import com.calridex.weihelite.microkernel.model.api.live.LiveViewer;
import com.calridex.weihelite.microkernel.model.api.live.LiveViewerDetail;
import com.calridex.weihelite.microkernel.model.api.live.LocalLiveUser;
import com.calridex.weihelite.microkernel.model.api.live.PageParam;
import com.calridex.weihelite.microkernel.model.api.live.ProfitRecord;
import com.calridex.weihelite.microkernel.model.api.live.ProfitSettleParam;
import com.calridex.weihelite.microkernel.model.api.live.QueryBillingParams;
import com.calridex.weihelite.microkernel.model.api.live.QueryGiftParam;
import com.calridex.weihelite.microkernel.model.api.live.QueryRoomParams;
import com.calridex.weihelite.microkernel.model.api.live.QueryViewerParams;
import com.calridex.weihelite.microkernel.model.api.live.StreamKeyParam;
import com.calridex.weihelite.microkernel.model.api.live.StreamKeyUserIdParam;
import com.calridex.weihelite.microkernel.model.api.live.SubUserParam;
import com.calridex.weihelite.microkernel.model.api.live.ViewerRanking;
import com.calridex.weihelite.microkernel.model.api.live.ViewerRankingParams;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface LiveApiService {

    /**
     * A POST with no parameter makes Retrofit send an empty request body. The categories come back
     * as a plain list rather than a LivePageData page.
     */
    @POST("api/server/live/stream/categorys")
    LiveData<MicroResult<List<LiveCategory>>> liveCategory();

    /**
     * QueryRoomParams carries the filter and paging, and the result is a single page, so further
     * pages need new params.
     */
    @POST("api/server/live/public/mainer/batch")
    LiveData<MicroResult<LivePageData<LiveRoomInfo>>> roomList(@Body QueryRoomParams queryRoomParams);

    @POST("api/server/live/stream/apply")
    LiveData<MicroResult<LiveApplyResult>> applyLive(@Body LiveApplyParams liveApplyInfo);

    @POST("api/server/live/public/mainer")
    LiveData<MicroResult<LiveRoomInfo>> getLiveRoomInfo(@Body StreamKeyParam streamKeyParam);

    /**
     * Posts LiveLogin to the auth path rather than the live server paths.
     */
    @POST("api/auth/user/token")
    LiveData<MicroResult<LocalLiveUser>> loginLive(@Body LiveLogin liveLogin);

    /**
     * With a raw MicroResult no data type is given, so callers should read only the status.
     * exitLiveRoom is the matching call with the same LiveSnKeyParam.
     */
    @POST("api/server/live/viewer/enter")
    LiveData<MicroResult> enterLiveRoom(@Body LiveSnKeyParam liveEnterRoomParam);

    @POST("api/server/live/viewer/out")
    LiveData<MicroResult> exitLiveRoom(@Body LiveSnKeyParam liveEnterRoomParam);

    /**
     * adminList, blockList, mutedUserList and getKickoutList share QueryViewerParams and the
     * LiveViewer page type. Only the server path decides which set of viewers is returned.
     */
    @POST("api/server/live/public/admin/batch")
    LiveData<MicroResult<LivePageData<LiveViewer>>> adminList(@Body QueryViewerParams queryViewerParams);

    @POST("api/server/live/public/block/batch")
    LiveData<MicroResult<LivePageData<LiveViewer>>> blockList(@Body QueryViewerParams queryViewerParams);

    @POST("api/server/live/public/forbid/batch")
    LiveData<MicroResult<LivePageData<LiveViewer>>> mutedUserList(@Body QueryViewerParams queryViewerParams);

    /**
     * Mute and unmute each have two methods with identical parameters. The *Admin variants post
     * under viewer/ and the others under user/, so the method chosen decides the server route.
     */
    @POST("api/server/live/viewer/forbid")
    LiveData<MicroResult> muteUserAdmin(@Body LiveSnKeyParam liveEnterRoomParam);

    @POST("api/server/live/user/forbid")
    LiveData<MicroResult> muteUser(@Body LiveSnKeyParam liveEnterRoomParam);

    @POST("api/server/live/viewer/unforbid")
    LiveData<MicroResult> unmuteUserAdmin(@Body LiveSnKeyParam liveEnterRoomParam);

    @POST("api/server/live/user/unforbid")
    LiveData<MicroResult> unmuteUser(@Body LiveSnKeyParam liveEnterRoomParam);

    /**
     * Kicking takes KickoutUserParam instead of LiveSnKeyParam, with the same viewer/ versus user/
     * split as kickOutUser.
     */
    @POST("api/server/live/viewer/kickout")
    LiveData<MicroResult> kickOutUserAdmin(@Body KickoutUserParam liveEnterRoomParam);

    @POST("api/server/live/user/kickout")
    LiveData<MicroResult> kickOutUser(@Body KickoutUserParam liveEnterRoomParam);

    @POST("api/server/live/public/kickout/batch")
    LiveData<MicroResult<LivePageData<LiveViewer>>> getKickoutList(@Body QueryViewerParams queryViewerParams);

    @POST("api/server/live/user/block")
    LiveData<MicroResult> blockViewer(@Body LiveSnKeyParam liveEnterRoomParam);

    @POST("api/server/live/user/unblock")
    LiveData<MicroResult> unblockUser(@Body LiveSnKeyParam liveEnterRoomParam);

    @POST("api/server/live/public/gift")
    LiveData<MicroResult<LivePageData<GiftItem>>> giftList(@Body QueryGiftParam queryGiftParam);

    /**
     * Sending a gift returns no typed payload.
     */
    @POST("api/server/live/viewer/give")
    LiveData<MicroResult> sendGift(@Body GiftSendParam giftSentParam);

    @POST("api/server/live/viewer/care")
    LiveData<MicroResult> subLiveUser(@Body SubUserParam subUserParam);

    @POST("api/server/live/viewer/uncare")
    LiveData<MicroResult> cancelSubLiveUser(@Body SubUserParam subUserParam);

    /**
     * Returns a Boolean in the envelope's data for the stream named by StreamKeyParam.
     */
    @POST("api/server/live/public/isforbid")
    LiveData<MicroResult<Boolean>> isMuted(@Body StreamKeyParam streamKeyParam);

    @POST("api/server/live/public/viewer")
    LiveData<MicroResult<LiveViewerDetail>> viewerDetail(@Body StreamKeyUserIdParam streamKeyUserIdParam);

    @POST("api/server/live/public/viewer/batch")
    LiveData<MicroResult<LivePageData<LiveViewer>>> viewerList(@Body QueryViewerParams queryViewerParams);

    /**
     * Granting and revoking admin post the same LiveSnKeyParam; only the path differs.
     */
    @POST("api/server/live/user/admin/cancel")
    LiveData<MicroResult> cancelAdmin(@Body LiveSnKeyParam liveEnterRoomParam);

    @POST("api/server/live/user/admin/set")
    LiveData<MicroResult> setAdmin(@Body LiveSnKeyParam liveEnterRoomParam);

    @POST("api/server/live/public/ranking")
    LiveData<MicroResult<LivePageData<ViewerRanking>>> viewerRanking(@Body ViewerRankingParams viewerRankingParams);

    /**
     * Search returns a page of summaries, and searchDetail fetches a single entry by
     * LiveSnKeyParam.
     */
    @POST("api/server/live/public/mainer/seek")
    LiveData<MicroResult<LivePageData<LiveUserSearchResult>>> searchLiveUser(@Body LiveUserSearchParam liveUserSearchParam);

    @POST("api/server/live/public/mainer/seek/one")
    LiveData<MicroResult<LiveUserSearchDetail>> searchDetail(@Body LiveSnKeyParam liveEnterRoomParam);

    @POST("api/server/live/personal/center/index")
    LiveData<MicroResult<LiveMeProfile>> getMyProfile();

    @POST("api/server/live/personal/center/profit")
    LiveData<MicroResult<LivePageData<LiveBilling>>> billingList(@Body QueryBillingParams queryBillingParams);

    @POST("api/server/live/personal/center/profit/index")
    LiveData<MicroResult<LiveProfitResult>> getMyProfit();

    /**
     * startLive and closeLive post the same StreamKeyParam, return no typed payload and differ
     * only by path.
     */
    @POST("api/server/live/stream/open")
    LiveData<MicroResult> startLive(@Body StreamKeyParam streamKeyParam);

    @POST("api/server/live/stream/close")
    LiveData<MicroResult> closeLive(@Body StreamKeyParam streamKeyParam);

    @POST("api/server/live/personal/center/profit/settle/history")
    LiveData<MicroResult<LivePageData<ProfitRecord>>> getProfitRecord(@Body PageParam pageParam);

    /**
     * Void data means settlement success is read from the envelope status. getProfitRecord pages
     * through past settlements.
     */
    @POST("api/server/live/personal/center/profit/settle")
    LiveData<MicroResult<Void>> profitSettle(@Body ProfitSettleParam profitSettleParam);

    /**
     * myFans posts to center/cared while myFollow posts to center/care. Both take
     * FollowerSearchParam and return LiveViewerDetail pages.
     */
    @POST("api/server/live/personal/center/cared")
    LiveData<MicroResult<LivePageData<LiveViewerDetail>>> myFans(@Body FollowerSearchParam followerSearchParam);

    @POST("api/server/live/personal/center/care")
    LiveData<MicroResult<LivePageData<LiveViewerDetail>>> myFollow(@Body FollowerSearchParam followerSearchParam);

    /**
     * Gifts the user has sent come back as LiveBilling records, the same type billingList returns.
     */
    @POST("api/server/live/personal/center/contribute")
    LiveData<MicroResult<LivePageData<LiveBilling>>> mySendGiftList(@Body PageParam pageParam);

    @POST("api/server/live/personal/center/history")
    LiveData<MicroResult<LivePageData<LiveViewHistory>>> getViewHistory(@Body PageParam pageParam);

    @POST("api/server/live/user/gift/recevie")
    LiveData<MicroResult<LivePageData<GiftRecord>>> getGiftRecord(@Body QueryViewerParams queryViewerParams);

    /**
     * A body-less POST that returns Void, so only the status reports whether the history was
     * cleared.
     */
    @POST("api/server/live/personal/center/historyclear")
    LiveData<MicroResult<Void>> clearViewHistory();

    /**
     * Unlike the other calls here, the body is a prebuilt RequestBody sent as-is, bypassing the
     * converter. The caller therefore sets its format and content type.
     */
    @POST("api/server/live/public/mainerbyuid")
    LiveData<MicroResult<LiveStatus>> getUserLiveStatus(@Body RequestBody streamKeyParam);

    @GET
    LiveData<ALocationResult> getCity(@Url String url);


}
