/*
 * Declares Retrofit endpoints for user accounts: login, registration, verification codes, password
 * resets and changes, profile fields, blacklist, poke setting and contact groups. Two response
 * envelopes coexist: endpoints returning MicroResult also take a @HeaderMap so the caller adds
 * per-request headers, while those returning Result take none. Request bodies are prebuilt
 * RequestBody objects, so the caller picks content type and field names. Only getToken returns
 * Call; all other methods return LiveData and need a LiveData call adapter registered with
 * Retrofit.
 */
package com.calridex.weihelite.net.service;

import androidx.lifecycle.LiveData;

import com.calridex.weihelite.db.model.FriendBlackInfo;
import com.calridex.weihelite.db.model.UserInfo;
import com.calridex.weihelite.microkernel.model.api.MicroResult;
import com.calridex.weihelite.microkernel.model.api.login.MicroLoginUserData;
import com.calridex.weihelite.model.AddAccountResult;
import com.calridex.weihelite.model.ContactGroupResult;
import com.calridex.weihelite.model.GetPokeResult;
import com.calridex.weihelite.model.LoginResult;
import com.calridex.weihelite.model.RegionResult;
import com.calridex.weihelite.model.RegisterResult;
import com.calridex.weihelite.model.Result;
import com.calridex.weihelite.model.UploadTokenResult;
import com.calridex.weihelite.model.VerifyResult;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Method pairs such as getReceivePokeMessageStatus and setReceivePokeMessageStatus share a feature
 * but use separate paths, so changing one endpoint does not change its partner.
 */
public interface UserService {

    /*
     * 获取图片上传 Token
     */
    @GET("user/get_image_token")
    LiveData<Result<UploadTokenResult>> getImageUploadToken();

    //获取用户信息
    @GET("user/{user_id}")
    LiveData<Result<UserInfo>> getUserInfo(@Path("user_id") String uid);

    /*
     * 获取区域列表
     */
    @GET("user/regionlist")
    LiveData<Result<List<RegionResult>>> getRegionList();

    /*
     * 账号密码登录
     */
    @POST("chat/user/login")
    LiveData<Result<LoginResult>> loginLiveData(
            @Body RequestBody body
    );

    //切换登录
    @POST("user/account/switch_login")
    LiveData<MicroResult<MicroLoginUserData>> switchLogin(
            @HeaderMap Map<String, String> header,
            @Body RequestBody body);

    //手机收取短信验证码
    @POST("user/sms/send_sms_code")
    LiveData<MicroResult<Void>> sendSmsCode(@HeaderMap Map<String, String> header,
                                                 @Body RequestBody body);

    //验证码登录
    @POST("user/account/add_account_by_smscode")
    LiveData<MicroResult<AddAccountResult>> addAccountBySmsCode(@HeaderMap Map<String, String> header,
                                                                @Body RequestBody body);

    //密码登录
    @POST("user/account/add_account_by_pwd")
    LiveData<MicroResult<AddAccountResult>> addAccountByPwd(@HeaderMap Map<String, String> header,
                                                            @Body RequestBody body);

    //添加当前用户
    @POST("user/account/add_curr_account")
    LiveData<MicroResult<AddAccountResult>> addCurrentAccount(@HeaderMap Map<String, String> header,
                                                              @Body RequestBody body);

    /*
     * 注册
     */
    @POST("user/register")
    LiveData<Result<RegisterResult>> register(
            @Body RequestBody body
    );

    /*
     * 发送验证码
     */
    @POST("user/send_code_yp")
    LiveData<Result<String>> sendCode(
            @Body RequestBody body
    );

    /*
     * 验证验证码
     */
    @POST("user/verify_code_yp")
    LiveData<Result<VerifyResult>> verifyCode(
            @Body RequestBody body
    );

    /*
     * 重置密码
     */
    @POST("user/reset_password")
    LiveData<Result<String>> resetPassword(
            @Body RequestBody body
    );

    /*
     * 手机号是否可用
     */
    @POST("user/check_phone_available")
    LiveData<Result<Boolean>> checkPhoneAvailable(
            @Body RequestBody body
    );


    //密码变更
    @POST("user/change_password")
    LiveData<Result> changePassword(
            @Body RequestBody body);

    /**
     * Returns a plain Call, which Retrofit adapts without the LiveData adapter; the caller decides
     * whether to run it with execute or enqueue and reads the LoginResult from the Result
     * envelope.
     */
    @GET("user/get_token")
    Call<Result<LoginResult>> getToken();

    //获取通讯录中的群组
    @GET("user/favgroups")
    LiveData<Result<ContactGroupResult>> getGroupListInContact();

    /**
     * Posts a caller-built body; the raw Result reply carries only status fields.
     */
    @POST("user/set_st_account")
    LiveData<Result> setStAccount(
            @Body RequestBody body
    );

    //添加到黑名单
    @POST("user/add_to_blacklist")
    LiveData<Result> addToBlackList(
            @Body RequestBody body
    );

    //获取黑名单
    @GET("user/blacklist")
    LiveData<Result<List<FriendBlackInfo>>> getFriendBlackList();

    //从黑名单中移除
    @POST("user/remove_from_blacklist")
    LiveData<Result> removeFromBlackList(
            @Body RequestBody body
    );

    //修改个人昵称
    @POST("user/set_nickname")
    LiveData<Result> setMyNickName(
            @Body RequestBody body
    );

    //设置头像
    @POST("user/set_portrait_uri")
    LiveData<Result> setPortrait(
            @Body RequestBody body
    );

    //修改性别
    @POST("user/set_gender")
    LiveData<Result> setGender(
            @Body RequestBody body);

    //设置是否接收好友戳一下
    @POST("user/set_poke")
    LiveData<Result> setReceivePokeMessageStatus(
            @Body RequestBody body);

    //获取是否接收好友戳一下
    @GET("user/get_poke")
    LiveData<Result<GetPokeResult>> getReceivePokeMessageStatus();

    /**
     * The header map and body are both supplied by the caller; MicroResult<Void> means success is
     * judged from the envelope alone.
     */
    @POST("user/set/modify_pay_pwd_by_mobile")
    LiveData<MicroResult<Void>> changePayPwdByPhone(
            @HeaderMap Map<String, String> header,
            @Body RequestBody body);

    /**
     * Same contract as changePayPwdByPhone, targeting the login password instead of the pay
     * password.
     */
    @POST("user/set/modify_login_pwd_by_mobile")
    LiveData<MicroResult<Void>> changeLoginPwdByPhone(
            @HeaderMap Map<String, String> header,
            @Body RequestBody body);

    /**
     * Differs from changeLoginPwdByPhone only in path, so the caller's body must carry the fields
     * this endpoint expects.
     */
    @POST("user/set/modify_login_pwd_by_old")
    LiveData<MicroResult<Void>> changeLoginPwdByOldPwd(
            @HeaderMap Map<String, String> header,
            @Body RequestBody body);

}
