/*
 * Declares Retrofit endpoints for the user's privacy settings and the screen-capture feature.
 * Every method returns LiveData wrapped in Result, and each POST takes a caller-built RequestBody.
 */
package com.calridex.weihelite.net.service;

import androidx.lifecycle.LiveData;

import com.calridex.weihelite.model.PrivacyResult;
import com.calridex.weihelite.model.Result;
import com.calridex.weihelite.model.ScreenCaptureResult;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Result<Void> and raw Result replies carry only status, so success is read from the envelope.
 */
public interface PrivacyService {

    /*
     * 获取用户隐私设置
     */
    @GET("user/get_privacy")
    LiveData<Result<PrivacyResult>> getPrivacy(
    );

    /*
     * 设置用户隐私设置
     */
    @POST("user/set_privacy")
    LiveData<Result> setPrivacy(
            @Body RequestBody body
    );

    /*
     * 获取截屏功能信息
     */
    @POST("misc/get_screen_capture")
    LiveData<Result<ScreenCaptureResult>> getScreenCapture(
            @Body RequestBody body
    );

    /*
     * 发送截图信息
     */
    @POST("misc/send_sc_msg")
    LiveData<Result<Void>> sendScreenShotMsg(
            @Body RequestBody body
    );

    /*
     * 设置截屏功能
     */
    @POST("misc/set_screen_capture")
    LiveData<Result<Void>> setScreenCapture(
            @Body RequestBody body
    );
}
