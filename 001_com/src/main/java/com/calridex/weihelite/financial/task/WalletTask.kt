/*
 * Wraps the wallet, cash-out, exchange, recharge, VIP-card and earnings endpoints of
 * MicroWalletService as LiveData streams of Resource values. Every public method follows one
 * pattern: it returns an anonymous NetworkMicroOnlyResource whose createCall builds the request
 * and hands it to the one shared service, and asLiveData exposes the outcome. Many calls put their
 * fields in a map and pass that same map both to EncryptUtil.getEncryptHeaderMap for headers and
 * to RetrofitUtil.createFormBodyRequest for the body; others pass plain arguments or nothing.
 * Passwords go through EncryptUtil.encryptPwd3times before entering any map. WalletTask keeps no
 * state besides the service and imposes no call order.
 */
package com.calridex.weihelite.financial.task

import android.content.Context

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
import com.calridex.weihelite.financial.net.service.MicroWalletService
import com.calridex.weihelite.microkernel.MicroConstant
import com.calridex.weihelite.microkernel.model.api.MicroResult
import com.calridex.weihelite.microkernel.model.api.activies.CreateOrderResult
import com.calridex.weihelite.microkernel.model.api.activies.VipCard
import com.calridex.weihelite.microkernel.model.api.live.RechargeItem
import com.calridex.weihelite.microkernel.model.api.live.WHBOrderResult
import com.calridex.weihelite.microkernel.net.util.EncryptUtil
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.net.HttpClientManagerWallet
import com.calridex.weihelite.net.RetrofitUtil
import com.calridex.weihelite.utils.NetworkMicroOnlyResource

import java.math.BigDecimal

/**
 * The only field is the service below, so one instance can serve any number of requests, and each
 * method returns a new resource object rather than a cached one.
 */
class WalletTask(context: Context) {

    /**
     * Built once at construction from the wallet HTTP client and shared by every method; the
     * context parameter is not kept as a property and is used only here.
     */
    private val microWalletService =
        HttpClientManagerWallet.getInstance(context).getClient().createService(MicroWalletService::class.java)

    /**
     * 提现
     * @param coinId 币种ID
     * @param bankCardId 银行卡id
     * @param money 金额
     * @param password 交易密码
     * @param remark 备注
     */

    fun cashOut(coinId: String,
                bankCardId: String,
                money: BigDecimal,
                password: String,
                remark: String): LiveData<Resource<Void>> {

        // The anonymous subclass supplies only createCall; the base class invokes it, and
        // asLiveData turns the MicroResult into the Resource<Void> returned here, so the caller
        // learns only whether the call succeeded.
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {
            /**
             * Builds the request each time the base class invokes it, reading the method arguments
             * captured by the closure.
             */
            override fun createCall(): LiveData<MicroResult<Void>> {
                // linkedMapOf keeps insertion order, so fields iterate as coinId, bankCardId,
                // money, password, remark. money.toString() keeps the BigDecimal's scale:
                // BigDecimal("12.50") is sent as "12.50", not "12.5". The password is transformed
                // by encryptPwd3times before it is stored, so the raw text never reaches the map.
                val map = linkedMapOf<String, String>(
                    "coinId" to coinId,
                    "bankCardId" to bankCardId,
                    "money" to money.toString(),
                    "password" to EncryptUtil.encryptPwd3times(password),
                    "remark" to remark)

                // The same map feeds both the header builder and the form body, so a field added
                // or renamed in the map reaches both parts of the request.
                return microWalletService.takeCash(EncryptUtil.getEncryptHeaderMap(map), RetrofitUtil.createFormBodyRequest(map))
            }
        }.asLiveData()
    }

    /**
     * 创建VIP卡购买订单
     * @param vipCardID 充值卡编号
     */

    fun createVipOrder(vipCardID: String): LiveData<Resource<CreateOrderResult>> {

        return object : NetworkMicroOnlyResource<CreateOrderResult, MicroResult<CreateOrderResult>>() {
            override fun createCall(): LiveData<MicroResult<CreateOrderResult>> {
                // A single field; the key vipCardID is sent exactly as spelled.
                val map = linkedMapOf<String, String>(
                    "vipCardID" to vipCardID)

                return microWalletService.createVipOrder(EncryptUtil.getEncryptHeaderMap(map), RetrofitUtil.createFormBodyRequest(map))
            }
        }.asLiveData()
    }

    /**
     * 资金流水
     * @appParam coinId 货币类型
     * @appParam page
     * @appParam pageSize
     */

    fun currencyFlow(@MicroConstant.CoinId coinId: String, page: Int, pageSize: Int): LiveData<Resource<List<CurrencyFlow>>> {

        return object : NetworkMicroOnlyResource<List<CurrencyFlow>, MicroResult<List<CurrencyFlow>>>() {
            override fun createCall(): LiveData<MicroResult<List<CurrencyFlow>>> {
                // hashMapOf gives no fixed iteration order, unlike the linked maps used elsewhere.
                // Keys are case-sensitive, and this one is CoinID, not coinId as in cashOut.
                // Numbers are sent as decimal strings, so page 2 with pageSize 20 goes out as "2"
                // and "20".
                val map = hashMapOf<String, String>("CoinID" to coinId,
                    "page" to page.toString(),
                    "pageSize" to pageSize.toString())

                return microWalletService.currencyFlow(EncryptUtil.getEncryptHeaderMap(map), RetrofitUtil.createFormBodyRequest(map))
            }
        }.asLiveData()
    }

    /**
     * 货币兑换
     * @param fromCoinId 来源币种
     * @param toCoinId 兑换币种
     * @param money 数量
     * @param password 区块链支付密码
     */

    fun exchange(@MicroConstant.CoinId fromCoinId: String, @MicroConstant.CoinId toCoinId: String,
                 money: BigDecimal, password: String): LiveData<Resource<Void>> {

        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {
            override fun createCall(): LiveData<MicroResult<Void>> {
                // Both coin ids are plain strings restricted by the CoinId annotation; the amount
                // and the encrypted password follow them in this order.
                val map = linkedMapOf<String, String>("fromCoinId" to fromCoinId,
                    "toCoinId" to toCoinId,
                    "money" to money.toString(),
                "password" to EncryptUtil.encryptPwd3times(password))

                return microWalletService.exchange(EncryptUtil.getEncryptHeaderMap(map), RetrofitUtil.createFormBodyRequest(map))
            }
        }.asLiveData()
    }

    /**
     * 获得提现记录
     * @param page
     * @param pageSize
     * @param coinId 币种ID
     * @param bankId 银行卡ID
     */

    fun getCashOutHistory(page: Int, pageSize: Int, coinId: String, bankId: String):
            LiveData<Resource<List<TakeOutHistory>>> {

        return object : NetworkMicroOnlyResource<List<TakeOutHistory>, MicroResult<List<TakeOutHistory>>>() {
            override fun createCall(): LiveData<MicroResult<List<TakeOutHistory>>> {
                // coinId and bankId are sent under the capitalised keys CoinID and BankID, after
                // the paging fields.
                val map = linkedMapOf<String, String>("page" to page.toString(),
                    "pageSize" to pageSize.toString(),
                    "CoinID" to coinId,
                    "BankID" to bankId)

                return microWalletService.getCashOutHistory(EncryptUtil.getEncryptHeaderMap(map), RetrofitUtil.createFormBodyRequest(map))
            }
        }.asLiveData()
    }

    /**
     * 提现页面信息
     */

    fun getCashOutPageInfo(): LiveData<Resource<TakeOutPageInfo>> {
        return object : NetworkMicroOnlyResource<TakeOutPageInfo, MicroResult<TakeOutPageInfo>>() {
            override fun createCall(): LiveData<MicroResult<TakeOutPageInfo>> {

                // No arguments, so no map or encrypted header is built; the service is called
                // directly.
                return microWalletService.getCashOutPageInfo()
            }
        }.asLiveData()
    }

    /**
     * 获得手续费
     * @param coinId 币种
     * @param money 提现金额
     */

    fun getTakePoundage(coinId: String, money: BigDecimal)
            : LiveData<Resource<TakePoundage>> {

        return object : NetworkMicroOnlyResource<TakePoundage, MicroResult<TakePoundage>>() {
            override fun createCall(): LiveData<MicroResult<TakePoundage>> {
                // No password is sent here, unlike cashOut, which takes the same coin and amount
                // plus card, password and remark.
                val map = linkedMapOf<String, String>(
                    "coinId" to coinId,
                    "money" to money.toString())

                return microWalletService.getTakePoundage(EncryptUtil.getEncryptHeaderMap(map), RetrofitUtil.createFormBodyRequest(map))
            }
        }.asLiveData()
    }

    /**
     * 获取转账对方信息
     * @param microId 对方账号
     */

    fun getTransferUserInfo(microId: String): LiveData<Resource<TransferUserInfo>> {

        return object : NetworkMicroOnlyResource<TransferUserInfo, MicroResult<TransferUserInfo>>() {
            override fun createCall(): LiveData<MicroResult<TransferUserInfo>> {

                // The account id passed as microId goes out under the key chatId.
                val map = linkedMapOf<String, String>(
                    "chatId" to microId)

                // Calls getPayOtherSideInfo, whose name differs from this method's; the request
                // uses the same header-plus-form pair as the other map-based calls.
                return microWalletService.getPayOtherSideInfo(EncryptUtil.getEncryptHeaderMap(map),
                    RetrofitUtil.createFormBodyRequest(map))
            }
        }.asLiveData()
    }

    /**
     * 军团收益
     */

    fun getUserEran(): LiveData<Resource<UserEranResult>> {
        return object : NetworkMicroOnlyResource<UserEranResult, MicroResult<UserEranResult>>() {
            override fun createCall(): LiveData<MicroResult<UserEranResult>> {

                return microWalletService.getUserEran()
            }
        }.asLiveData()
    }

    /**
     * 军团收益记录
     * @param page
     * @param pageSize
     * @param startDate 开始日期
     * @param endDate 结束日期
     */

    fun getUserEranList(startDate: String?, endDate: String?, page: Int, pageSize: Int)
            : LiveData<Resource<List<BillRecord>>> {

        return object : NetworkMicroOnlyResource<List<BillRecord>, MicroResult<List<BillRecord>>>() {
            override fun createCall(): LiveData<MicroResult<List<BillRecord>>> {

                // Dates may be null and are handed to the service as they are, with page and
                // pageSize as plain Ints; no map, encrypted header or form body is built.
                return microWalletService.getUserEranList(startDate, endDate, page, pageSize)
            }
        }.asLiveData()
    }

    /**
     * 钱包账单流水
     */
    fun getWalletBillList(coinID: String?, dealType: Int,
                          startDate: String?, endDate: String?,
                          page: Int, pageSize: Int): LiveData<Resource<List<BillRecord>>> {

        return object : NetworkMicroOnlyResource<List<BillRecord>, MicroResult<List<BillRecord>>>() {
            override fun createCall(): LiveData<MicroResult<List<BillRecord>>> {

                // dealType is an Int, and coinID, startDate and endDate may be null; all six
                // values go to the service unchanged, in this argument order.
                return microWalletService.getWalletBillList(coinID, dealType,
                    startDate, endDate, page, pageSize)
            }
        }.asLiveData()
    }

    /**
     * 钱包账单类型
     */

    fun getWalletBillType():
            LiveData<Resource<List<BillType>>> {

        return object : NetworkMicroOnlyResource<List<BillType>, MicroResult<List<BillType>>>() {
            override fun createCall(): LiveData<MicroResult<List<BillType>>> {

                return microWalletService.getWalletBillType()
            }
        }.asLiveData()
    }

    /**
     * 原力(WHB)兑换微币（MB）
     * @param loveQuantity 原力量
     * @param password 交易密码
     */

    fun loveToCNY(loveQuantity: BigDecimal, password: String):
            LiveData<Resource<Void>> {

        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {
            override fun createCall(): LiveData<MicroResult<Void>> {

                // This call names the password field tradePwd rather than password, and
                // loveQuantity is the BigDecimal's toString, so BigDecimal("3.0") is sent as
                // "3.0".
                val map = linkedMapOf<String, String>("loveQuantity" to loveQuantity.toString(),
                    "tradePwd" to EncryptUtil.encryptPwd3times(password))

                return microWalletService.loveToCNY(EncryptUtil.getEncryptHeaderMap(map),
                    RetrofitUtil.createFormBodyRequest(map))
            }
        }.asLiveData()
    }

    /**
     * 原力(WHB)兑换微币（MB）信息
     * @param loveQuantity 原力量
     */

    fun loveToCNYInfo(loveQuantity: BigDecimal):
            LiveData<Resource<LoveToCnyInfo>> {

        return object : NetworkMicroOnlyResource<LoveToCnyInfo, MicroResult<LoveToCnyInfo>>() {
            override fun createCall(): LiveData<MicroResult<LoveToCnyInfo>> {

                // The quantity is converted to a string and passed as a direct argument, not as a
                // form field, and no encrypted header is built.
                return microWalletService.loveToCNYInfo(loveQuantity.toString())
            }
        }.asLiveData()
    }

    /**
     * 销量余额充值
     * @param whb 充值金额
     */

    fun rechargeBalance(whb: String):
            LiveData<Resource<BalanceRechargeOrderNumber>> {

        return object : NetworkMicroOnlyResource<BalanceRechargeOrderNumber, MicroResult<BalanceRechargeOrderNumber>>() {
            override fun createCall(): LiveData<MicroResult<BalanceRechargeOrderNumber>> {
                // Only a form body is sent, with the string amount unchanged under the key money;
                // unlike the password-bearing calls, no encrypted header map is built.
                val map = linkedMapOf<String, String>("money" to whb)
                return microWalletService.rechargeBalance(RetrofitUtil.createFormBodyRequest(map))
            }
        }.asLiveData()
    }

    /**
     * 原力充值申请
     * @param whb 充值金额
     */

    fun rechargeWHB(whb: String):
            LiveData<Resource<WHBOrderResult>> {

        return object : NetworkMicroOnlyResource<WHBOrderResult, MicroResult<WHBOrderResult>>() {
            override fun createCall(): LiveData<MicroResult<WHBOrderResult>> {
                // Same shape as rechargeBalance, but the amount goes under the key whb.
                val map = linkedMapOf<String, String>("whb" to whb)
                return microWalletService.rechargeWHB(RetrofitUtil.createFormBodyRequest(map))
            }
        }.asLiveData()
    }

    /**
     * 原力充值金额
     */

    fun rechargeWHBList():
            LiveData<Resource<List<RechargeItem>>> {

        return object : NetworkMicroOnlyResource<List<RechargeItem>, MicroResult<List<RechargeItem>>>() {
            override fun createCall(): LiveData<MicroResult<List<RechargeItem>>> {

                return microWalletService.rechargeWHBList()
            }
        }.asLiveData()
    }

    /**
     * 提现销量
     * @param linkAddress 链接地址
     * @param money 提现金额
     * @param remark 备注
     * @param password 支付密码
     */

    fun takeBRT(linkAddress: String, money: BigDecimal, remark: String, password: String):
            LiveData<Resource<Void>> {

        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {
            override fun createCall(): LiveData<MicroResult<Void>> {
                // Field order is linkAddress, money, remark, password; takeIntegral builds an
                // identical map.
                val map = linkedMapOf<String, String>(
                    "linkAddress" to linkAddress,
                    "money" to money.toString(),
                    "remark" to remark,
                    "password" to EncryptUtil.encryptPwd3times(password))

                return microWalletService.takeBRT(EncryptUtil.getEncryptHeaderMap(map), RetrofitUtil.createFormBodyRequest(map))
            }
        }.asLiveData()
    }

    /**
     * 销量人民币汇率
     * @param moneyType 币种类型
     * @param money 提现金额
     */

    fun takeBRTToCNYPrice(moneyType: Int, money: BigDecimal):
            LiveData<Resource<BrtToCny>> {

        return object : NetworkMicroOnlyResource<BrtToCny, MicroResult<BrtToCny>>() {
            override fun createCall(): LiveData<MicroResult<BrtToCny>> {

                // moneyType and the amount string are passed directly as arguments, with no header
                // map or form body.
                return microWalletService.takeBRTToCNYPrice(moneyType, money.toString())
            }
        }.asLiveData()
    }

    /**
     * 提现积分
     * @param linkAddress 链接地址
     * @param money 提现金额
     * @param remark 备注
     * @param password 支付密码
     */

    fun takeIntegral(linkAddress: String, money: BigDecimal, remark: String, password: String):
            LiveData<Resource<Void>> {

        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {
            override fun createCall(): LiveData<MicroResult<Void>> {
                val map = linkedMapOf<String, String>(
                    "linkAddress" to linkAddress,
                    "money" to money.toString(),
                    "remark" to remark,
                    "password" to EncryptUtil.encryptPwd3times(password))

                // Same request shape as takeBRT; only the service method called differs.
                return microWalletService.takeIntegral(EncryptUtil.getEncryptHeaderMap(map), RetrofitUtil.createFormBodyRequest(map))
            }
        }.asLiveData()
    }

    /**
     * 军团收益提现
     * @param takeMoney 提现金额
     * @param password 支付密码
     * @param toCoinId 提现结算方式
     */

    fun takeUserEran(takeMoney: String, password: String, toCoinId: String):
            LiveData<Resource<Void>> {

        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {
            override fun createCall(): LiveData<MicroResult<Void>> {
                // takeMoney is already a String and is sent without conversion, while the password
                // goes under tradePwd as in loveToCNY.
                val map = linkedMapOf<String, String>(
                    "takeMoney" to takeMoney,
                    "tradePwd" to EncryptUtil.encryptPwd3times(password),
                    "toCoinId" to toCoinId)

                return microWalletService.takeUserEran(EncryptUtil.getEncryptHeaderMap(map), RetrofitUtil.createFormBodyRequest(map))
            }
        }.asLiveData()
    }

    /**
     * VIP卡购买列表
     */

    fun vipCardList(): LiveData<Resource<List<VipCard>>> {
        return object : NetworkMicroOnlyResource<List<VipCard>, MicroResult<List<VipCard>>>() {
            override fun createCall(): LiveData<MicroResult<List<VipCard>>> {

                return microWalletService.vipCardList()
            }
        }.asLiveData()
    }

    /**
     * 钱包详情
     * @param currencyId 货币编号
     */

    fun walletDetail(currencyId: String): LiveData<Resource<Currency>> {
        return object : NetworkMicroOnlyResource<Currency, MicroResult<Currency>>() {
            override fun createCall(): LiveData<MicroResult<Currency>> {

                // A one-entry hash map, so iteration order plays no part here.
                val map = hashMapOf<String, String>("currencyId" to currencyId)

                return microWalletService.walletDetail(EncryptUtil.getEncryptHeaderMap(map), RetrofitUtil.createFormBodyRequest(map))
            }
        }.asLiveData()
    }

    /**
     * 钱包列表
     */
    fun walletList(): LiveData<Resource<WalletListBean>> {
        return object : NetworkMicroOnlyResource<WalletListBean, MicroResult<WalletListBean>>() {
            override fun createCall(): LiveData<MicroResult<WalletListBean>> {

                // The empty map still passes through both builders, so the request gets whatever
                // headers getEncryptHeaderMap yields for no fields, plus a form body built from no
                // entries.
                val map = hashMapOf<String, String>()
                return microWalletService.walletList(EncryptUtil.getEncryptHeaderMap(map), RetrofitUtil.createFormBodyRequest(map))
            }
        }.asLiveData()
    }

    /**
     * 资产概览
     */

    fun walletOverview(): LiveData<Resource<WalletOverview>> {
        return object : NetworkMicroOnlyResource<WalletOverview, MicroResult<WalletOverview>>() {
            override fun createCall(): LiveData<MicroResult<WalletOverview>> {

                // Takes no arguments like walletList, but unlike walletList sends no header map or
                // body.
                return microWalletService.walletOverview()
            }
        }.asLiveData()
    }

    /**
     * 钱包问题列表
     */

    fun walletQuestionList(): LiveData<Resource<QuestionListUrl>> {
        return object : NetworkMicroOnlyResource<QuestionListUrl, MicroResult<QuestionListUrl>>() {
            override fun createCall(): LiveData<MicroResult<QuestionListUrl>> {

                // Only the header map is built, from an empty map, and no form body is passed to
                // walletQuestionList.
                val encryptHeaderMap = EncryptUtil.getEncryptHeaderMap(hashMapOf<String, String>())
                return microWalletService.walletQuestionList(encryptHeaderMap)
            }
        }.asLiveData()
    }
}
