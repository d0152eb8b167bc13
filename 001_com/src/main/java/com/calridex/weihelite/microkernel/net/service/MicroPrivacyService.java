/*
 * Declares, for Retrofit, the account privacy and device calls. These are paired getters and
 * setters for single settings, one form post that sets four verification flags at once, and a
 * paged device list with delete and rename. Getters return a JsonObject, so callers read its
 * fields by name. Setters send a caller-built body with caller headers.
 */
package com.calridex.weihelite.microkernel.net.service;

import androidx.lifecycle.LiveData;

import com.google.gson.JsonObject;
import com.calridex.weihelite.microkernel.model.api.MicroResult;
import com.calridex.weihelite.model.PrivacyResult;
import com.calridex.weihelite.model.device.UserDevice;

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
 * In setPrivacy, the first argument, named privateVerify, is sent as the form field phoneVerify.
 */
public interface MicroPrivacyService {
    /**
     * 获取隐私设置
     */
    @POST("chat/user/get_privacy")
    LiveData<MicroResult<PrivacyResult>> getPrivacy();
    /**
     * 设置隐私设置
     */
    @FormUrlEncoded
    @POST("chat/user/set_privacy")
    LiveData<MicroResult> setPrivacy(@Field("phoneVerify") int privateVerify, @Field("stSearchVerify") int stSearchVerify,
                                     @Field("friVerify") int friVerify,@Field("groupVerify") int groupVerify);
    /**
     * Each getter and setter is a separate request. Setters return Void, so a caller that needs
     * the stored value afterwards must read it again with the getter.
     */
    @GET("user/set/Get_OnlineVisible")
    LiveData<MicroResult<JsonObject>> getOnlineStatusVisible();
    @POST("user/set/Set_OnlineVisible")
    LiveData<MicroResult<Void>> setOnlineStatusVisible(
            @HeaderMap Map<String,String> headers,
            @Body RequestBody requestBody
    );

    /**
     * These two use the user/Set prefix with a capital S, and the paths are sent exactly as
     * written.
     */
    @GET("user/Set/Get_IsForbidAddMy")
    LiveData<MicroResult<JsonObject>> getCanAddMe();

    @POST("user/Set/Set_IsForbidAddMy")
    LiveData<MicroResult<Void>> setCanAddMe(
            @HeaderMap Map<String,String> headers,
            @Body RequestBody requestBody
    );

    @GET("user/set/get_cityvisible")
    LiveData<MicroResult<JsonObject>> getCityVisibleState();
    @POST("user/set/set_cityvisible")
    LiveData<MicroResult<Void>> setCityVisible(
            @HeaderMap Map<String,String> headers,
            @Body RequestBody requestBody
    );

    @GET("user/set/get_greetstatus")
    LiveData<MicroResult<JsonObject>> getGreetState();
    @POST("user/set/set_greetstatus")
    LiveData<MicroResult<Void>> setGreetState(
            @HeaderMap Map<String,String> headers,
            @Body RequestBody requestBody
    );

    @POST("user/set/Set_FFListStatus")
    LiveData<MicroResult<Void>> setFFListStatus(
            @HeaderMap Map<String,String> headers,
            @Body RequestBody requestBody
    );

    @POST("user/set/Set_FondListStatus")
    LiveData<MicroResult<Void>> setFondListStatus(
            @HeaderMap Map<String,String> headers,
            @Body RequestBody requestBody

    );

    /**
     * Paging values are ints sent as decimal text; page 1 with pageSize 20 gives
     * ?page=1&pageSize=20.
     */
    @GET("user/device/get_user_device_list")
    LiveData<MicroResult<List<UserDevice>>> getUserDeviceList(
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    /**
     * deleteUserDevice and setDeviceName return a Boolean payload rather than Void, so callers
     * read the outcome from the result.
     */
    @POST("user/device/del_device")
    LiveData<MicroResult<Boolean>> deleteUserDevice(
            @HeaderMap Map<String,String> headers,
            @Body RequestBody requestBody
    );

    @POST("user/device/set_devicename")
    LiveData<MicroResult<Boolean>> setDeviceName(
            @HeaderMap Map<String,String> headers,
            @Body RequestBody requestBody
    );


}
