/*
 * Declares the Retrofit endpoints behind the wallet: wallets and their flows, cash-out and fees,
 * exchange and transfers, WHB and balance recharge, earnings and bills, CNY conversions, VIP
 * orders and gift rewards. Each method returns LiveData around MicroResult, so the creating
 * Retrofit instance needs a LiveData call adapter. Most write calls take a header map plus a
 * caller-built RequestBody. rechargeWHB and rechargeBalance take only a body, so they send no
 * per-call headers. In the bill queries, nullable String filters such as the dates and CoinID are
 * left out of the URL when null, while the Int paging values are always sent.
 */
package com.calridex.weihelite.financial.net.service

import androidx.lifecycle.LiveData
import com.calridex.weihelite.financial.model.api.brt.BalanceRechargeOrderNumber
import com.calridex.weihelite.financial.model.api.brt.BrtToCny
import com.calridex.weihelite.financial.model.api.brt.LoveToCnyInfo
import com.calridex.weihelite.financial.model.api.brt.UserEranResult
import com.calridex.weihelite.financial.model.api.cashout.TakeOutHistory
import com.calridex.weihelite.financial.model.api.cashout.TakeOutPageInfo
import com.calridex.weihelite.financial.model.api.cashout.TakePoundage
import com.calridex.weihelite.financial.model.api.wallet.BillRecord
import com.calridex.weihelite.financial.model.api.wallet.BillType
import com.calridex.weihelite.financial.model.api.wallet.Currency
import com.calridex.weihelite.financial.model.api.wallet.CurrencyFlow
import com.calridex.weihelite.financial.model.api.wallet.QuestionListUrl
import com.calridex.weihelite.financial.model.api.wallet.TransferUserInfo
import com.calridex.weihelite.financial.model.api.wallet.WalletListBean
import com.calridex.weihelite.financial.model.api.wallet.WalletOverview
import com.calridex.weihelite.microkernel.model.api.MicroResult
import com.calridex.weihelite.microkernel.model.api.activies.CreateOrderResult
import com.calridex.weihelite.microkernel.model.api.activies.VipCard
import com.calridex.weihelite.microkernel.model.api.dynamic.GiftResult
import com.calridex.weihelite.microkernel.model.api.live.RechargeItem
import com.calridex.weihelite.microkernel.model.api.live.WHBOrderResult
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Wallet list, detail and flow are POSTs with a body rather than GETs, so their filters travel in
 * the RequestBody the caller builds, not in the URL.
 */
interface MicroWalletService {

    /**
     * 钱包列表-WalletList
     */
    @POST("user/wallet/walletlist")
    fun walletList(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<WalletListBean>>

    /**
     * 钱包详情-WalletDetail
     */
    @POST("user/wallet/walletdetail")
    fun walletDetail(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<Currency>>

    /**
     * 钱包流水-CurrencyFlow
     */
    @POST("user/wallet/walletlog")
    fun currencyFlow(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<List<CurrencyFlow>>>

    /**
     * 常见问题列表
     */
    @GET("user/mine/question_list")
    fun walletQuestionList(@HeaderMap headers: Map<String, String>): LiveData<MicroResult<QuestionListUrl>>

    /**
     * 提现-查询转账用户
     */
    @POST("user/wallet/payeeinfo")
    fun getPayOtherSideInfo(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<TransferUserInfo>>

    /**
     * 提现-查询手续费
     */
    @POST("user/wallet/querytakepoundage")
    fun getTakePoundage(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<TakePoundage>>

    /**
     * 兑换
     */
    @POST("user/wallet/exchange")
    fun exchange(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<Void>>

    /**
     * 提现
     */
    @POST("user/wallet/takecash")
    fun takeCash(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<Void>>

    /**
     * 提现列表
     */
    @POST("user/wallet/takecashlist")
    fun getCashOutHistory(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<List<TakeOutHistory>>>

    /**
     * Wallet and WalletHomeInfo are capitalised, unlike the other user/wallet paths. URL paths are
     * case-sensitive, so this casing must stay as written.
     */
    @GET("user/Wallet/WalletHomeInfo")
    fun walletOverview(): LiveData<MicroResult<WalletOverview>>

    /**
     * 创建WHB充值订单
     */
    @POST("wallet/whb/create_order")
    fun rechargeWHB(@Body body: RequestBody): LiveData<MicroResult<WHBOrderResult>>

    /**
     * 获取WHB充值价格列表
     */
    @GET("wallet/whb/get_price_list")
    fun rechargeWHBList(): LiveData<MicroResult<List<RechargeItem>>>

    /**
     * 获取提现页面相关参数
     */
    @GET("user/wallet/get_yue_takecash_prarm")
    fun getCashOutPageInfo(): LiveData<MicroResult<TakeOutPageInfo>>

    /**
     * 创建余额充值
     */
    @POST("user/wallet/create_yue_order")
    fun rechargeBalance(@Body body: RequestBody): LiveData<MicroResult<BalanceRechargeOrderNumber>>

    /**
     * 获取用户赚取
     */
    @GET("user/eran/get_user_earn")
    fun getUserEran(): LiveData<MicroResult<UserEranResult>>

    /**
     * 转赚取转换为余额
     */
    @POST("user/eran/user_earn_take")
    fun takeUserEran(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<Void>>

    /**
     * 累计收入账单
     */
    @GET("user/eran/find_user_earn_bill_list")
    fun getUserEranList(
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): LiveData<MicroResult<List<BillRecord>>>


    /**
     * 钱包账单-单独查询
     */
    @GET("user/wallet/find_bill_List")
    fun getWalletBillList(
        @Query("CoinID") coinID: String?,
        @Query("DealType") dealType: Int,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): LiveData<MicroResult<List<BillRecord>>>

    /**
     * Takes no arguments and returns the bill type list. getWalletBillList takes its DealType as a
     * plain Int, so no mapping between the two happens here.
     */
    @GET("user/wallet/get_dealtype_List")
    fun getWalletBillType(): LiveData<MicroResult<List<BillType>>>

    /**
     * Reads a LoveToCnyInfo for the given quantity without sending a body. The quantity is a
     * non-null String, so it is always in the query exactly as the caller formatted it, with only
     * URL encoding applied by Retrofit.
     */
    @GET("user/wallet/get_love_to_cny_info")
    fun loveToCNYInfo(
        @Query("loveQuantity") loveQuantity: String
    ): LiveData<MicroResult<LoveToCnyInfo>>

    /**
     * The POST counterpart of loveToCNYInfo takes headers and a body and declares no response
     * data, so only the MicroResult outcome comes back.
     */
    @POST("user/wallet/love_to_cny")
    fun loveToCNY(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<Void>>

    /**
     * Both query values are non-null, so both are always sent. moneyType goes as an Int, and money
     * goes as a caller-formatted String such as "12.50", unchanged apart from URL encoding.
     */
    @GET("user/wallet/brtcnycalculate")
    fun takeBRTToCNYPrice(@Query("moneyType") moneyType: Int, @Query("money") money: String): LiveData<MicroResult<BrtToCny>>

    /**
     * Like takeIntegral and loveToCNY, this posts headers and a caller-built body and returns
     * MicroResult<Void>. A BrtToCny quote from takeBRTToCNYPrice is not passed along here unless
     * the caller puts it into the body.
     */
    @POST("user/wallet/takebrt")
    fun takeBRT(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<Void>>

    /**
     * 积分兑换
     */
    @POST("user/wallet/takeintegral")
    fun takeIntegral(
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody
    ): LiveData<MicroResult<Void>>


    /**
     * 会员创建订单
     */
    @POST("user/vip/create_order")
    fun createVipOrder(
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody
    ): LiveData<MicroResult<CreateOrderResult>>


    /**
     * 获取会员卡类型
     */
    @GET("user/vip/get_vip_card_list")
    fun vipCardList(): LiveData<MicroResult<List<VipCard>>>

    /**
     * 动态打赏
     */
    @POST("user/gift/reward_life")
    fun sendDynamicGift(
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody
    ): LiveData<MicroResult<GiftResult>>

    /**
     * 短视频打赏
     */
    @POST("user/gift/reward_video")
    fun sendShortVideoGift(
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody
    ): LiveData<MicroResult<GiftResult>>
}
