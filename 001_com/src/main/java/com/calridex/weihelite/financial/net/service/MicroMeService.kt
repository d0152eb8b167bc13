/*
 * Declares Retrofit endpoints for the user's own profile and account area: profile fields, bank
 * cards, share info, rewards, feedback, team data and reports. Profile setters send form fields,
 * while bank-card, reward, feedback, team and report calls take a caller-built header map and
 * RequestBody. All return LiveData around MicroResult, which needs a LiveData call adapter on the
 * Retrofit instance.
 */
package com.calridex.weihelite.financial.net.service

import androidx.lifecycle.LiveData

import com.calridex.weihelite.financial.model.api.bank.Bank
import com.calridex.weihelite.financial.model.api.bank.BankCard
import com.calridex.weihelite.financial.model.api.me.MeUserInfo
import com.calridex.weihelite.financial.model.api.me.MyFamilyBean
import com.calridex.weihelite.financial.model.api.me.ReportTypeResult
import com.calridex.weihelite.financial.model.api.reward.MyRewardDayList
import com.calridex.weihelite.financial.model.api.share.MicroShare
import com.calridex.weihelite.microkernel.model.api.MicroResult

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface MicroMeService {

    @GET("user/set/userinfo")
    fun getMyUserInfo(): LiveData<MicroResult<MeUserInfo>>

    @FormUrlEncoded
    @POST("chat/user/set_nickname")
    fun setNickName(@Field("nickname") nickname: String): LiveData<MicroResult<Void>>

    @FormUrlEncoded
    @POST("chat/user/set_portrait_uri")
    fun setPortrait(@Field("portraitUri") signature: String): LiveData<MicroResult<Void>>

    /**
     * As with setPortrait, the value goes out as the gender field.
     */
    @FormUrlEncoded
    @POST("chat/user/set_gender")
    fun setGender(@Field("gender") signature: String): LiveData<MicroResult<Void>>

    /**
     * All three codes are required form fields, and the interface does not check them.
     */
    @FormUrlEncoded
    @POST("user/set/set_area")
    fun setArea(@Field("provinceCode") provinceCode: String, @Field("cityCode") cityCode: String, @Field("districtCode") districtCode: String): LiveData<MicroResult<Void>>

    @FormUrlEncoded
    @POST("user/set/set_signature")
    fun setSignature(@Field("signature") signature: String): LiveData<MicroResult<Void>>

    @GET("user/set/banklist")
    fun getBankList(): LiveData<MicroResult<List<Bank>>>

    /**
     * Calls normalbankcardlist, whereas getBankCardListWithoutBanedCard below calls bankcardlist.
     * Choose between them by path, since that is their only difference.
     */
    @GET("user/set/normalbankcardlist")
    fun getBankCardList(): LiveData<MicroResult<List<BankCard>>>

    @GET("user/set/bankcardlist")
    fun getBankCardListWithoutBanedCard(): LiveData<MicroResult<List<BankCard>>>

    /**
     * Adding and removing cards take a request body prebuilt by the caller, unlike the
     * form-encoded profile setters.
     */
    @POST("user/set/addbankcard")
    fun addBankCard(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<Void>>

    @POST("user/set/delbankcard")
    fun removeBankCard(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<Void>>

    @GET("user/mine/shareInfo")
    fun getShareLink(): LiveData<MicroResult<MicroShare>>

    /**
     * Earned and paid rewards share the response type List of MyRewardDayList and differ only by
     * path, inreward versus outreward.
     */
    @POST("user/mine/inreward")
    fun getMyEarnedReward(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<List<MyRewardDayList>>>

    @POST("user/mine/outreward")
    fun getMyPayedReward(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<List<MyRewardDayList>>>

    // 提交意见反馈
    @POST("user/mine/addfeedback")
    fun commitFeedback(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<Void>>

    // 获取我的团队信息
    @POST("user/mine/myteam")
    fun getMyFamily(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<MyFamilyBean>>

    // 获取举报类型
    @GET("user/mine/GetComplainTypeList")
    fun getReportType(): LiveData<MicroResult<ReportTypeResult>>

    // 提交举报
    @POST("user/mine/AddComplain")
    fun postReport(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<Void>>
}
