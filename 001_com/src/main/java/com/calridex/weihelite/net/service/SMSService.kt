/*
 * Declares Retrofit endpoints for sending and verifying SMS codes for login, password reset, phone
 * replacement and WeChat binding, and for fetching an image code. Every call returns LiveData of
 * MicroResult, which needs a LiveData call adapter on the Retrofit instance, and Void results
 * carry only the status.
 */
package com.calridex.weihelite.net.service

import androidx.lifecycle.LiveData
import com.google.gson.JsonPrimitive
import com.calridex.weihelite.microkernel.model.api.MicroResult
import com.calridex.weihelite.model.sms.ImgCodeResult
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface SMSService {

    @POST("sms/user/send_sms_code")
    fun sendSMSCode(
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody
    ): LiveData<MicroResult<Void>>

    @POST("sms/login/send_login_verify_code")
    fun loginSendSMSCode(
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody
    ): LiveData<MicroResult<Void>>

    /**
     * This is the only call here with no headers or body, so it sends a bare GET.
     */
    @GET("sms/tool/get_img_code")
    fun getImgCode(): LiveData<MicroResult<ImgCodeResult>>

    /**
     * The result is a JsonPrimitive, so the caller must read it as a string, number or boolean
     * itself.
     */
    @POST("sms/user/verify_sms_code")
    fun verifySMSCode(
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody
    ): LiveData<MicroResult<JsonPrimitive>>

    @POST("sms/user/send_replace_phone_code")
    fun sendReplacePhoneCode(
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody
    ): LiveData<MicroResult<Void>>

    @POST("sms/login/send_wechat_register_bind_code")
    fun sendBindWechatSMSCode(
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody
    ): LiveData<MicroResult<Void>>

    /**
     * 找回密码发送短信验证码
     */
    @POST("sms/login/send_reset_pwd_code")
    fun findPwdSendSMSCode(
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody
    ): LiveData<MicroResult<Void>>

    /**
     * Like verifySMSCode, this returns a JsonPrimitive that the caller reads the same way.
     */
    @POST("sms/login/verify_reset_pwd_code")
    fun verifyResetPwdCode(
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody
    ): LiveData<MicroResult<JsonPrimitive>>

}
