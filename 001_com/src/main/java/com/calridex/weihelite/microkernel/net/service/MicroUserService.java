/*
 * Declares the Retrofit endpoints for the signed-in user's account: profile fields, blacklist,
 * passwords, inviter, logoff, WeChat binding, support info, notices, area, upload authorisation,
 * user search and VIP state. Each method returns a LiveData of MicroResult, except getToken, which
 * returns a plain Call. As in the login service, form-encoded methods send @Field values and the
 * rest take a header map plus a caller-built RequestBody. Retrofit omits null @Field, @Query and
 * @Header values from a request, and it throws IllegalArgumentException for a null @HeaderMap, a
 * null entry in one, or a null @Body.
 */
package com.calridex.weihelite.microkernel.net.service;

import androidx.lifecycle.LiveData;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.calridex.weihelite.db.model.UserInfo;
import com.calridex.weihelite.financial.model.api.token.TokenModel;
import com.calridex.weihelite.financial.model.api.wallet.QuestionListUrl;
import com.calridex.weihelite.microkernel.model.api.MicroResult;
import com.calridex.weihelite.microkernel.model.api.activies.VipState;
import com.calridex.weihelite.microkernel.model.api.blacklist.MicroBlackListData;
import com.calridex.weihelite.microkernel.model.api.customer.CustomerData;
import com.calridex.weihelite.microkernel.model.api.customer.CustomerInfo;
import com.calridex.weihelite.microkernel.model.api.discovery.Advertisement;
import com.calridex.weihelite.microkernel.model.api.portrait.SaveFileData;
import com.calridex.weihelite.microkernel.model.api.register.RegisterData;
import com.calridex.weihelite.microkernel.model.api.user.UploadAuthData;
import com.calridex.weihelite.model.CheckUserInfoResult;
import com.calridex.weihelite.model.InviteNeededResult;
import com.calridex.weihelite.model.LogoffStatusResult;
import com.calridex.weihelite.model.Result;
import com.calridex.weihelite.model.SearchFriendInfo;
import com.calridex.weihelite.model.SystemNoticeItem;
import com.calridex.weihelite.model.UserInviter;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MicroUserService {
    @GET("user/vip/chat_list_top_popup")
    LiveData<MicroResult<List<Advertisement>>> getChatTopAdList();

    /**
     * Form-encoded registration; a null refereeUser is left out of the form rather than sent as an
     * empty value.
     */
    @FormUrlEncoded
    @POST("chat/user/register")
    LiveData<MicroResult<RegisterData>>  register(@Field("appid") String appid,
                                    @Field("mobile") String mobile,
                                    @Field("vcode") String vcode,
                                    @Field("refereeUser") String refereeUser,
                                    @Field("password") String password);

    @FormUrlEncoded
    @POST("chat/user/logout")
    LiveData<MicroResult> logout(@Header("app_access_token") String accessToken,
                             @Field("clientType") String clientType,
                             @Field("deviceID") String deviceID);
    /**
     * setMyNickName, setGender and setPortraitUri each send a single form field and declare no
     * payload type.
     */
    @FormUrlEncoded
    @POST("chat/user/set_nickname")
    LiveData<MicroResult> setMyNickName(@Field("nickname") String nickName);
    @FormUrlEncoded
    @POST("chat/user/set_gender")
    LiveData<MicroResult> setGender(@Field("gender") String gender);

    /**
     * Returns the app's Result model nested inside MicroResult, so callers unwrap two levels to
     * reach the outcome.
     */
    @POST("user/set/replace_phone")
    LiveData<MicroResult<Result>> changePhone(@HeaderMap Map<String, String> headers,
                                              @Body RequestBody requestBody);
    @FormUrlEncoded
    @POST("chat/user/set_portrait_uri")
    LiveData<MicroResult> setPortraitUri(@Field("portraitUri") String portrait);


    /**
     * The uid travels as a form field, so this lookup is a POST and not a GET with a query.
     */
    @FormUrlEncoded
    @POST("chat/user/userinfo")
    LiveData<MicroResult<UserInfo>> getUserInfo(@Field("uid") String uid);

    /**
     * Has no parameters, so Retrofit sends a POST with an empty body.
     */
    @POST("chat/user/blacklist")
    LiveData<MicroResult<List<MicroBlackListData>>> getFriendBlackList();

    /**
     * Adding and removing both key the entry by friendId, so one id value serves both calls.
     */
    @FormUrlEncoded
    @POST("chat/user/add_to_blacklist")
    LiveData<MicroResult> addToBlackList(@Field("friendId") String friendId);

    @FormUrlEncoded
    @POST("chat/user/remove_from_blacklist")
    LiveData<MicroResult> removeInBlackList(@Field("friendId") String friendId);


    /**
     * Both passwords are sent exactly as passed; nothing in this interface transforms them.
     */
    @FormUrlEncoded
    @POST("chat/user/change_password")
    LiveData<MicroResult> changePassword(@Field("oldPassword") String oldPassword,
                                                  @Field("newPassword") String newPassword);

    /**
     * The SMS field is named smscode here, in lower case, while the login service uses smsCode;
     * Retrofit sends names exactly as written.
     */
    @FormUrlEncoded
    @POST("chat/user/reset_password")
    LiveData<MicroResult> resetPassword(@Field("appid") String appid,
                                         @Field("mobile") String mobile,
                                         @Field("smscode") String smsCode,
                                         @Field("password") String password);


    @GET("user/set/check_user_info")
    LiveData<MicroResult<CheckUserInfoResult>> checkUserInfoIsFull();

    @GET("user/mine/get_require")
    LiveData<MicroResult<InviteNeededResult>> getInviteNeeded();

    @GET("user/set/myInviter")
    LiveData<MicroResult<UserInviter>> myInviter();

    @POST("user/set/setInviter")
    LiveData<MicroResult<Void>> setMyInviter(@HeaderMap Map<String, String> headers,
                                             @Body RequestBody requestBody);

    /**
     * keyword is URL-encoded into the query string and dropped if null, whereas setMyInviter sends
     * its choice in a request body.
     */
    @GET("user/set/findInviter")
    LiveData<MicroResult<UserInviter>> findInviter(@Query("keyword") String  keyword);

    /**
     * The only method here that returns a Retrofit Call instead of LiveData. The caller chooses
     * execute() on a worker thread or enqueue() with a callback, and no observer is involved.
     */
    @POST("chat/user/get_token")
    Call<MicroResult<TokenModel>> getToken();

    /**
     * Uses a different path from MicroUserLoginService.resetLoginPwd, even though both take a
     * header map and a body and return no payload.
     */
    @POST("user/set/set_login_pwd")
    LiveData<MicroResult<Void>> firstSetLoginPwd(@HeaderMap Map<String, String> headers,
                                                 @Body RequestBody requestBody);

    /**
     * applyLogoff and undoLogoff send caller-built bodies, while logoffStatus reads the current
     * state as a LogoffStatusResult with no input.
     */
    @POST("user/off/apply")
        LiveData<MicroResult<Void>> applyLogoff(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("user/off/apply_undo")
    LiveData<MicroResult<Void>> undoLogoff(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @GET("user/off/query_status")
    LiveData<MicroResult<LogoffStatusResult>> logoffStatus();

    @GET(" user/mine/customer_pay")
    LiveData<MicroResult<CustomerInfo>> paymentCustomerServiceInfo();


    /**
     * Posts to a wallet path, separate from the login-password endpoints above.
     */
    @POST("user/wallet/changepaypassword")
    LiveData<MicroResult> resetPayPwd(@HeaderMap Map<String, String> headers,
                                              @Body RequestBody requestBody);

    /**
     * Same path as MicroUserLoginService.checkPhoneAvailable, but this copy declares the data as
     * org.json's JSONObject instead of Gson's JsonObject.
     */
    @POST("chat/user/check_phone_available")
    LiveData<MicroResult<JSONObject>> checkPhoneAvailable(@Body RequestBody requestBody);

    /**
     * bindWechatWithoutLogin and relieveWechat return a raw JsonElement, which can be an object,
     * an array, a primitive or JSON null, so callers test its kind before reading it.
     */
    @POST("oauth/wechat/bind")
    LiveData<MicroResult<JsonElement>> bindWechatWithoutLogin(@HeaderMap Map<String, String> headers,
                                                                @Body RequestBody requestBody);

    @POST("oauth/wechat/relieve")
    LiveData<MicroResult<JsonElement>> relieveWechat(@HeaderMap Map<String, String> headers,
                                                                @Body RequestBody requestBody);

    @GET("oauth/wechat/get_bind_state")
    LiveData<MicroResult<JsonObject>> getWechatBindState();

    /**
     * setNewUserInfo and modifyUserInfo share a signature but post to different paths.
     */
    @POST("user/set/set_user_info")
    LiveData<MicroResult<Void>> setNewUserInfo(@HeaderMap Map<String, String> headers,
                                               @Body RequestBody requestBody);

    /**
     * The payload is a plain String inside MicroResult.
     */
    @POST("chat/user/Check_TradePwd")
    LiveData<MicroResult<String>> checkTradePwd(@HeaderMap Map<String, String> headers,
                                                @Body RequestBody requestBody);

    /**
     * The int is sent as its decimal text; for example, 1 becomes pokeStatus=1.
     */
    @FormUrlEncoded
    @POST("chat/user/set_poke")
    LiveData<MicroResult> setReceivePokeMessageStatus(@Field("pokeStatus") int pokeStatus);

    @GET("user/mine/question_list")
    LiveData<MicroResult<QuestionListUrl>> walletQuestionList();


    @GET("user/mine/customerinfo")
    LiveData<MicroResult<CustomerData>> customerInfo();

    @POST("user/set/modify_user_info")
    LiveData<MicroResult<Void>> modifyUserInfo(@HeaderMap Map<String, String> headers,
                                               @Body RequestBody requestBody);

    /**获取系统通知列表*/
    @GET("user/mine/sysnoticelist")
    LiveData<MicroResult<List<SystemNoticeItem>>> getSystemNoticeList(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * 修改用户所在地对应的区代码
     */
    @FormUrlEncoded
    @POST("user/set/set_area")
    LiveData<MicroResult<Void>> setArea(@Field("provinceCode") String provinceCode,
                               @Field("cityCode") String cityCode,
                               @Field("districtCode") String districtCode);

    /**
     * getAuth and getBigFileAuth post to the same path, and the big-file form adds contentmd5 and
     * contentLength as strings. If both are null, Retrofit drops them and the request carries the
     * same fields as getAuth.
     */
    @FormUrlEncoded
    @POST("api/upyun/getauth")
    LiveData<MicroResult<UploadAuthData>> getAuth(@Field("categoryKey") int categoryKey,@Field("filetypeKey") int filetypeKey);

    @FormUrlEncoded
    @POST("api/upyun/getauth")
    LiveData<MicroResult<UploadAuthData>> getBigFileAuth(@Field("categoryKey") int categoryKey,
                                                         @Field("filetypeKey") int filetypeKey,
                                                         @Field("contentmd5") String contentmd5,
                                                         @Field("contentLength") String contentLength);
    /**
     * Differs from getBigFileAuth in its path, getauth2 cased as written, and in the extra suffix
     * field.
     */
    @FormUrlEncoded
    @POST("api/UpYun/getauth2")
    LiveData<MicroResult<UploadAuthData>> getRestAuth(@Field("categoryKey") int categoryKey,
                                                      @Field("filetypeKey") int filetypeKey,
                                                      @Field("contentmd5") String contentmd5,
                                                      @Field("contentLength") String contentLength,
                                                      @Field("suffix") String suffix);

    /**
     * All six fields are strings, so the caller formats fileSize as text; for example, 2048 is
     * sent as file_size=2048. Any null field is left out.
     */
    @FormUrlEncoded
    @POST("api/upyun/savefile")
    LiveData<MicroResult<SaveFileData>> saveFile(@Field("mimetype") String mimetype,@Field("file_size") String fileSize,
                                                 @Field("url") String url,@Field("domain") String domain,
                                                 @Field("bucket") String bucket,@Field("remark") String remark);

    /**
     * keyword travels in the form body here, while findInviter sends its keyword in the query
     * string.
     */
    @FormUrlEncoded
    @POST("chat/user/finduser")
    LiveData<MicroResult<SearchFriendInfo>> searchFriend(@Field("keyword") String keyword);

    @GET("user/vip/check_user_vip_state")
    LiveData<MicroResult<VipState>> getVipState();
}
