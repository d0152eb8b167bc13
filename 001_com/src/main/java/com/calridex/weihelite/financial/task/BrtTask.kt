/*
 * Wraps the wallet BRT endpoints: purchase history, offered recharge items, order creation,
 * balance payment and conversion to CNY. Each public method builds a NetworkMicroOnlyResource
 * whose createCall issues one MicroBRTService request, and returns it as Resource LiveData. The
 * two money-moving calls, createBRTOrder and payBRTWithBalance, collect their parameters in a map.
 * They derive request headers from that map through EncryptUtil and send the same map as a form
 * body.
 */
package com.calridex.weihelite.financial.task

import android.content.Context
import androidx.lifecycle.LiveData
import com.calridex.weihelite.financial.model.api.brt.BRTBuyHistory
import com.calridex.weihelite.financial.model.api.brt.BRTOrder
import com.calridex.weihelite.financial.model.api.brt.BalanceRechargeItem
import com.calridex.weihelite.financial.model.api.brt.BrtToCny
import com.calridex.weihelite.financial.net.service.MicroBRTService
import com.calridex.weihelite.microkernel.model.api.MicroResult
import com.calridex.weihelite.microkernel.net.util.EncryptUtil
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.net.HttpClientManagerWallet
import com.calridex.weihelite.net.RetrofitUtil
import com.calridex.weihelite.utils.NetworkMicroOnlyResource
import java.math.BigDecimal

class BrtTask internal constructor(val context: Context) {

    /**
     * Built from HttpClientManagerWallet's client, unlike AuthTask's user client, so BRT requests
     * go through the wallet client configuration.
     */
    private val microBrtService: MicroBRTService =
        HttpClientManagerWallet.getInstance(context).client.createService(MicroBRTService::class.java)

    /**
     * 购买BRT记录列表
     *
     * @param page     第几页
     * @param pageSize 每页大小
     * @return liveData
     */
    fun brtBuyHistory(page: Int, pageSize: Int): LiveData<Resource<List<BRTBuyHistory>>> {
        // page and pageSize are forwarded unchanged; any paging base or bounds are left to the
        // service.
        return object : NetworkMicroOnlyResource<List<BRTBuyHistory>, MicroResult<List<BRTBuyHistory>>>() {
            override fun createCall(): LiveData<MicroResult<List<BRTBuyHistory>>> {
                return microBrtService.brtBuyHistory(page, pageSize)
            }
        }.asLiveData()
    }

    /**
     * 购买BRT记录页存在的可购买BRT列表
     */
    fun buyBRTList(): LiveData<Resource<List<BalanceRechargeItem>>> =
        object : NetworkMicroOnlyResource<List<BalanceRechargeItem>, MicroResult<List<BalanceRechargeItem>>>() {
            override fun createCall(): LiveData<MicroResult<List<BalanceRechargeItem>>> {
                return microBrtService.buyBRTList()
            }
        }.asLiveData()

    /**
     * 购买BRT页创建可用余额购买BRT的支付订单号
     *
     * @param money BRT充值金额
     * @return liveData
     */
    fun createBRTOrder(money: BigDecimal): LiveData<Resource<BRTOrder>> {
        return object : NetworkMicroOnlyResource<BRTOrder, MicroResult<BRTOrder>>() {
            override fun createCall(): LiveData<MicroResult<BRTOrder>> {
                val paramHashMap = HashMap<String, String>()
                // BigDecimal.toString keeps the scale, so 100.50 is sent as "100.50", not "100.5".
                paramHashMap["money"] = money.toString()
                // Headers are computed from the finished map, so every field must be added before
                // this line and the body must use the same map for the two to match.
                val headers = EncryptUtil.getEncryptHeaderMap(paramHashMap)
                return microBrtService.createBRTOrder(headers, RetrofitUtil.createFormBodyRequest(paramHashMap))
            }
        }.asLiveData()
    }

    /**
     * 通过余额支付来使用余额购买BRT
     *
     * @param orderNumber 订单号
     * @param currencyId  使用的币种
     * @param password    支付密码，经[EncryptUtil.encryptPwd3times]加密后提交
     * @return 支付结果
     */
    fun payBRTWithBalance(orderNumber: String, currencyId: String, password: String): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {
            override fun createCall(): LiveData<MicroResult<Void>> {
                val paramHashMap = HashMap<String, String>()
                paramHashMap["orderNumber"] = orderNumber
                paramHashMap["currencyId"] = currencyId
                // The password is transformed before it enters the map, so both the header
                // computation and the form body carry only the encrypted form.
                paramHashMap["password"] = EncryptUtil.encryptPwd3times(password)
                val headers = EncryptUtil.getEncryptHeaderMap(paramHashMap)
                return microBrtService.payBRTUseBalance(headers, RetrofitUtil.createFormBodyRequest(paramHashMap))
            }
        }.asLiveData()
    }

    /**
     * 兑换BRT数量（仅支持兑换人民币）
     *
     * @param moneyType BRT兑换币种
     * @param money     需兑换BRT数量
     * @return liveData
     */
    fun takeBRTToCNY(moneyType: Int, money: BigDecimal): LiveData<Resource<BrtToCny>> {
        return object : NetworkMicroOnlyResource<BrtToCny, MicroResult<BrtToCny>>() {
            override fun createCall(): LiveData<MicroResult<BrtToCny>> {
                // No encrypted headers or form body here: moneyType and the decimal string of
                // money are passed straight as service arguments.
                return microBrtService.takeBRTToCNY(moneyType, money.toString())
            }
        }.asLiveData()
    }
}
