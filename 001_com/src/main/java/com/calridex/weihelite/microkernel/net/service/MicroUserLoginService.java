/*
 * Declares the Retrofit endpoints for signing in and the steps around it: sending SMS codes,
 * logging in by code, password, token or WeChat, resetting the password and a risk check. Retrofit
 * builds the implementation from these annotations. Every method returns a LiveData wrapping the
 * server's MicroResult, so the Retrofit instance must have a call adapter that produces LiveData.
 * Paths have no leading slash and resolve against its base URL. Two request styles are mixed:
 * form-encoded methods pass each value as an @Field, while the others take a header map and a
 * RequestBody the caller has already built.
 */
package com.calridex.weihelite.microkernel.net.service;

import androidx.lifecycle.LiveData;

import com.google.gson.JsonObject;
import com.calridex.weihelite.microkernel.model.api.MicroResult;
import com.calridex.weihelite.microkernel.model.api.login.MicroLoginUserData;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MicroUserLoginService {
    /**
     * The raw MicroResult declares no payload type. Retrofit throws IllegalArgumentException for a
     * null header map, a null key or value inside it, or a null body, and this holds for every
     * header-map method here.
     */
    @POST("api/sms/sendregister")
    LiveData<MicroResult> sendRegisterCode(@HeaderMap Map<String, String> headers,
                                           @Body RequestBody params);

    /**
     * Fields go out as application/x-www-form-urlencoded. Retrofit leaves out any field whose
     * value is null rather than sending it empty. For example, a null imei sends only mobile,
     * appid, smsCode, clientType and deviceID.
     */
    @FormUrlEncoded
    @POST("chat/user/verifycodelogin")
    LiveData<MicroResult<MicroLoginUserData>> loginByVerifyCode(@Field("mobile") String mobile,
                                                       @Field("appid") String appid,
                                                       @Field("smsCode") String code,
                                                       @Field("clientType") String clientType,
                                                       @Field("deviceID") String deviceID,
                                                       @Field("IMEI") String imei);

    /**
     * Same fields as loginByVerifyCode plus password, sent together in one form, and the response
     * carries MicroLoginUserData just as a login does.
     */
    @FormUrlEncoded
    @POST("chat/user/resetpwdlogin")
    LiveData<MicroResult<MicroLoginUserData>> resetPasswordAndLogin(@Field("mobile") String mobile,
                                                           @Field("appid") String appid,
                                                           @Field("smsCode") String code,
                                                           @Field("password") String password,
                                                           @Field("clientType") String clientType,
                                                           @Field("deviceID") String deviceID,
                                                           @Field("IMEI") String imei);

    /**
     * Authenticates with loginToken instead of mobile and code. inviterChatId rides in the same
     * form, and a null value drops it from the request.
     */
    @FormUrlEncoded
    @POST("user/jpush/login_token_verify_social")
    LiveData<MicroResult<MicroLoginUserData>> fastLogin(@Field("loginToken") String loginToken,
                                               @Field("inviterChatId") String inviterChatId,
                                               @Field("clientType") String clientType,
                                               @Field("deviceID") String deviceID,
                                               @Field("IMEI") String imei);

    /**
     * Password login; clientType, deviceID and IMEI accompany it, as in the other login forms.
     */
    @FormUrlEncoded
    @POST("chat/user/login")
    LiveData<MicroResult<MicroLoginUserData>> login(@Field("username") String username,
                                           @Field("password") String password,
                                           @Field("clientType") String clientType,
                                           @Field("deviceID") String deviceID,
                                           @Field("IMEI") String imei);

    /**
     * Unlike its neighbours, it takes only a body and no header map. The payload stays a Gson
     * JsonObject for the caller to read field by field.
     */
    @POST("chat/user/check_phone_available")
    LiveData<MicroResult<JsonObject>> checkPhoneAvailable(@Body RequestBody requestBody);

    @POST("chat/user/reset_login_pwd")
    LiveData<MicroResult<Void>> resetLoginPwd(@HeaderMap Map<String, String> headers,
                                              @Body RequestBody requestBody);

    //微信
    @GET("oauth/wechat/get_auth_state")
    LiveData<MicroResult<JsonObject>> getWechatAuth(@Query("clientType") String clientType, @Query("deviceID") String deviceID);

    /**
     * bindWechat and loginWithWechat both return MicroLoginUserData, so either response can be
     * handled with the same login result type.
     */
    @POST("oauth/wechat/register_bind")
    LiveData<MicroResult<MicroLoginUserData>> bindWechat(@HeaderMap Map<String, String> headers,
                                                           @Body RequestBody requestBody);

    @POST("oauth/wechat/login")
    LiveData<MicroResult<MicroLoginUserData>> loginWithWechat(@HeaderMap Map<String, String> headers,
                                                         @Body RequestBody requestBody);

    /**
     * The register, login and reset-password SMS senders differ only in path; each takes a header
     * map and a caller-built body and declares no payload type.
     */
    @POST("api/sms/send_login_verify_code")
    LiveData<MicroResult> sendLoginVerifyCode(@HeaderMap Map<String, String> headers,
                                              @Body RequestBody requestBody);

    @POST("api/sms/send_reset_pwd_code")
    LiveData<MicroResult> sendResetPasswordVerifyCode(@HeaderMap Map<String, String> headers,
                                              @Body RequestBody requestBody);

    /**
     * Retrofit sends the relative path with its mixed-case spelling exactly as written.
     */
    @POST("chat/User/UserRiskCheck")
    LiveData<MicroResult> userRiskCheck(@HeaderMap Map<String, String> headers,
                                                      @Body RequestBody requestBody);

}
