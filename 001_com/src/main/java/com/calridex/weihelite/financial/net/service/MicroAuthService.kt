/*
 * Declares Retrofit endpoints for real-name verification and its status. Each method returns
 * LiveData wrapping MicroResult, so the Retrofit instance that builds it needs a call adapter that
 * produces LiveData. Paths are relative to that instance's base URL.
 */
package com.calridex.weihelite.financial.net.service

import androidx.lifecycle.LiveData

import com.calridex.weihelite.financial.model.api.auth.AuthCommitResult
import com.calridex.weihelite.financial.model.api.auth.AuthResult
import com.calridex.weihelite.financial.model.api.auth.AuthStatus
import com.calridex.weihelite.microkernel.model.api.MicroResult

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface MicroAuthService {
    /**
     * Uses the same path as getUserAuthStatus but without the userId query.
     */
    @GET("user/set/queryauthstatus")
    fun queryAuthStatus(): LiveData<MicroResult<AuthStatus>>

    /**
     * Form-encoded: the Kotlin names forwardImgUrl and backImgUrl go out as the form fields
     * imgUrl1 and imgUrl2.
     */
    @FormUrlEncoded
    @POST("user/set/realnameauth")
    fun realNameAuth(
        @Field("realName") realName: String,
        @Field("idNo") idNo: String,
        @Field("imgUrl1") forwardImgUrl: String,
        @Field("imgUrl2") backImgUrl: String
    ): LiveData<MicroResult<AuthStatus>>

    /**
     * Sends eleven string form fields to a different path from realNameAuth and returns an
     * AuthCommitResult rather than an AuthStatus.
     */
    @FormUrlEncoded
    @POST("user/auth/apply_auth")
    fun realNameAuth3(
        @Field("idType") idType: String,
        @Field("realName") realName: String,
        @Field("sex") sex: String,
        @Field("birthday") birthday: String,
        @Field("idCard") idCard: String,
        @Field("effectiveDate") effectiveDate: String,
        @Field("expiryDate") expiryDate: String,
        @Field("address") address: String,
        @Field("organization") organization: String,
        @Field("idCardPic1") idCardPic1: String,
        @Field("idCardPic2") idCardPic2: String
    ): LiveData<MicroResult<AuthCommitResult>>

    @GET("user/auth/get_auth_result")
    fun getAuthResult(): LiveData<MicroResult<AuthResult>>

    @GET("user/set/queryauthstatus")
    fun getUserAuthStatus(@Query("userId") userId: String): LiveData<MicroResult<AuthStatus>>
}
