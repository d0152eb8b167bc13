/*
 * Declares Retrofit endpoints for app-wide data: terms, warnings, currency descriptions, keys,
 * sign-in tips, ad, menu and version config, reset SMS codes and a plain file download. Every
 * method except downloadFile returns LiveData, so Retrofit needs a LiveData call adapter
 * registered to build them. Paths are relative and resolve against the Retrofit base URL.
 */
package com.calridex.weihelite.net.service;

import androidx.lifecycle.LiveData;

import com.calridex.weihelite.financial.model.api.wallet.CurrencyDesc;
import com.calridex.weihelite.microkernel.model.api.MicroResult;
import com.calridex.weihelite.microkernel.model.api.common.BQYKeys;
import com.calridex.weihelite.microkernel.model.api.common.WarnContent;
import com.calridex.weihelite.model.AdConfig;
import com.calridex.weihelite.model.BottomMenu;
import com.calridex.weihelite.model.ChatRoomResult;
import com.calridex.weihelite.model.Result;
import com.calridex.weihelite.model.SignTip;
import com.calridex.weihelite.model.TermsUrl;
import com.calridex.weihelite.model.VersionInfo;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Most responses use the MicroResult envelope; getDiscoveryChatRoom uses Result, so the two are
 * parsed into different wrapper classes.
 */
public interface AppService {

    /**
     * The terms come back as a list inside one MicroResult, so an empty list still arrives as a
     * normal result.
     */
    @GET("protocol/find")
    LiveData<MicroResult<List<TermsUrl>>> getTermsUrl();

    @GET("protocol/warn")
    LiveData<MicroResult<WarnContent>> getWarnMessage();

    @GET("protocol/CurrencyDesc")
    LiveData<MicroResult<List<CurrencyDesc>>> getCurrencyDesc();

    /**
     * Takes no parameters, so any caller identity must come from headers added outside this
     * interface.
     */
    @GET("api/biaoqingyun/get_app_keys")
    LiveData<MicroResult<BQYKeys>> getBQYAppKeys();

    @GET("activity/signin/get_signin_tip")
    LiveData<MicroResult<SignTip>> getSignTip();

    @FormUrlEncoded
    @POST("chat/misc/client_advcfg")
    LiveData<MicroResult<AdConfig>> getAdConfig(@Field("os") String os);

    /**
     * Unlike its neighbours this wraps the list in Result, so callers read it through that
     * envelope.
     */
    @GET("misc/demo_square")
    LiveData<Result<List<ChatRoomResult>>> getDiscoveryChatRoom();

    /**
     * The caller supplies both the extra headers and a prebuilt body; the raw MicroResult leaves
     * the payload untyped, so only its status fields are useful.
     */
    @POST("api/sms/send_reset_password")
    LiveData<MicroResult> sendResetPasswordCode(@HeaderMap Map<String, String> header,
                                                @Body RequestBody body);

    /**
     * Same shape as sendResetPasswordCode, differing only in path, so the body fields the caller
     * builds must match this endpoint.
     */
    @POST("api/sms/send_reset_paypassword")
    LiveData<MicroResult> sendResetPayPasswordCode(@HeaderMap Map<String, String> header,
                                                   @Body RequestBody body);

    /**
     * Also header map plus prebuilt body; the caller owns the content type and field names.
     */
    @POST("api/sms/send_replace_phone_code")
    LiveData<MicroResult> sendChangePhoneVerifyCode(@HeaderMap Map<String, String> header,
                                                    @Body RequestBody body);

    //获取底部导航栏配置信息
    @GET("app/theme/get_home_menu")
    LiveData<MicroResult<BottomMenu>> getBottomMenuInfo();

    //获取最新版本信息
    @FormUrlEncoded
    @POST("chat/misc/client_version")
    LiveData<MicroResult<VersionInfo>> getNewVersion(@Field("channel") String channel);

    //下载文件
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}
