/*
 * Wraps the payment backend calls so that each returns a LiveData of Resource. Every request
 * method builds an anonymous NetworkMicroOnlyResource whose createCall returns the matching
 * MicroPaymentService call, and the caller observes what asLiveData gives back. Read calls pass
 * only their arguments, while write calls add a header map from EncryptUtil.getEncryptHeaderMap
 * and a body from RetrofitUtil. Form-body writes give the same String map to both the header
 * builder and the body; JSON-body writes pass null to the header builder instead. The two image
 * upload methods skip the service and delegate to FileManager.
 */
package com.calridex.weihelite.financial.task

import android.content.Context
import androidx.lifecycle.LiveData
import com.calridex.weihelite.file.FileManager
import com.calridex.weihelite.financial.model.api.appeal.AppealInfo
import com.calridex.weihelite.financial.model.api.brt.BalanceRechargeItem
import com.calridex.weihelite.financial.model.api.brt.RechargePageInfo
import com.calridex.weihelite.financial.model.api.payment.AppealReason
import com.calridex.weihelite.financial.model.api.payment.CreateOrderInfo
import com.calridex.weihelite.financial.model.api.payment.DepsitLogItem
import com.calridex.weihelite.financial.model.api.payment.MerchantComplainListInfo
import com.calridex.weihelite.financial.model.api.payment.MerchantInfo
import com.calridex.weihelite.financial.model.api.payment.OrderListInfo
import com.calridex.weihelite.financial.model.api.payment.PayWayRequest
import com.calridex.weihelite.financial.model.api.payment.PaymentOrderDetail
import com.calridex.weihelite.financial.model.api.payment.WaitPay
import com.calridex.weihelite.financial.model.entity.payment.Payment
import com.calridex.weihelite.financial.model.entity.payment.ServeTime
import com.calridex.weihelite.financial.net.service.MicroPaymentService
import com.calridex.weihelite.microkernel.model.api.MicroResult
import com.calridex.weihelite.microkernel.net.util.EncryptUtil
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.net.HttpClientManagerWallet
import com.calridex.weihelite.net.RetrofitUtil
import com.calridex.weihelite.utils.NetworkMicroOnlyResource
import java.math.BigDecimal

/**
 * Holds no state beyond the two helpers created from the given context; each method call creates a
 * new resource object and returns a new LiveData, and nothing is cached in this class.
 */
class PaymentTask(context: Context) {

    /**
     * One service proxy, created from the wallet HTTP client singleton for this context at
     * construction time, serves every network method below rather than being rebuilt per request.
     */
    private val microPaymentService = HttpClientManagerWallet.getInstance(context)
        .client.createService(MicroPaymentService::class.java)

    /**
     * Used only by uploadPayProofImages and uploadAppealProofImages.
     */
    private val fileManager = FileManager(context)

    /**
     * page and pageSize are forwarded unchanged; no range checking happens here.
     */
    fun getDepsitLog(page: Int, pageSize: Int): LiveData<Resource<List<DepsitLogItem>>> {
        // The first type argument is the payload delivered inside Resource, and the second is the
        // MicroResult envelope that the service call returns.
        return object : NetworkMicroOnlyResource<List<DepsitLogItem>, MicroResult<List<DepsitLogItem>>>() {
            /**
             * The override captures page and pageSize from the enclosing function, so the request
             * always uses the values given to this getDepsitLog call.
             */
            override fun createCall(): LiveData<MicroResult<List<DepsitLogItem>>> {
                return microPaymentService.getDepsitLog(page, pageSize)
            }
        }.asLiveData()
    }

    /**
     * No arguments and no header map; the service method alone identifies the request.
     */
    fun getOrderWaitForPay(): LiveData<Resource<WaitPay>> {
        return object : NetworkMicroOnlyResource<WaitPay, MicroResult<WaitPay>>() {
            override fun createCall(): LiveData<MicroResult<WaitPay>> {
                return microPaymentService.getOrderWaitForPay()
            }
        }.asLiveData()
    }

    /**
     * status is sent as a raw Int, and its meaning is defined by the service, not checked here.
     */
    fun getMerchantOrderList(
        status: Int,
        page: Int,
        pageSize: Int
    ): LiveData<Resource<List<OrderListInfo>>> {
        return object : NetworkMicroOnlyResource<List<OrderListInfo>, MicroResult<List<OrderListInfo>>>() {
            override fun createCall(): LiveData<MicroResult<List<OrderListInfo>>> {
                return microPaymentService.getMerchantOrderList(status, page, pageSize)
            }
        }.asLiveData()
    }

    /**
     * Same shape as getMerchantOrderList; only the service endpoint differs.
     */
    fun getUserOrderList(
        status: Int,
        page: Int,
        pageSize: Int
    ): LiveData<Resource<List<OrderListInfo>>> {
        return object : NetworkMicroOnlyResource<List<OrderListInfo>, MicroResult<List<OrderListInfo>>>() {
            override fun createCall(): LiveData<MicroResult<List<OrderListInfo>>> {
                return microPaymentService.getUserOrderList(status, page, pageSize)
            }
        }.asLiveData()
    }

    /**
     * Complaint list for the user side; the merchant counterpart is getMerchantComplainList below,
     * with identical paging arguments.
     */
    fun getUserComplainList(
        page: Int,
        pageSize: Int
    ): LiveData<Resource<List<MerchantComplainListInfo>>> {
        return object : NetworkMicroOnlyResource<List<MerchantComplainListInfo>, MicroResult<List<MerchantComplainListInfo>>>() {
            override fun createCall(): LiveData<MicroResult<List<MerchantComplainListInfo>>> {
                return microPaymentService.getUserComplainList(page, pageSize)
            }
        }.asLiveData()
    }

    /**
     * Calls the service method getRechargeMoneyItem, whose name differs from this one.
     */
    fun getRechargeItemList(): LiveData<Resource<List<BalanceRechargeItem>>> {
        return object : NetworkMicroOnlyResource<List<BalanceRechargeItem>, MicroResult<List<BalanceRechargeItem>>>() {
            override fun createCall(): LiveData<MicroResult<List<BalanceRechargeItem>>> {
                return microPaymentService.getRechargeMoneyItem()
            }
        }.asLiveData()
    }

    fun getMerchantComplainList(
        page: Int,
        pageSize: Int
    ): LiveData<Resource<List<MerchantComplainListInfo>>> {
        return object : NetworkMicroOnlyResource<List<MerchantComplainListInfo>, MicroResult<List<MerchantComplainListInfo>>>() {
            override fun createCall(): LiveData<MicroResult<List<MerchantComplainListInfo>>> {
                return microPaymentService.getMerchantComplainList(page, pageSize)
            }
        }.asLiveData()
    }

    /**
     * Sends the collection details as a JSON PayWayRequest; collectPlace is the only nullable
     * argument and is copied into the request as given.
     */
    fun setMerchantCollect(
        payWay: Int,
        collectName: String,
        collectAccount: String,
        collectImg: String,
        collectPlace: String?
    ): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {
            override fun createCall(): LiveData<MicroResult<Void>> {
                // The header map is built from null because the payload goes out as JSON, unlike
                // the form-body setters below, which pass their params map here.
                val encrypt = EncryptUtil.getEncryptHeaderMap(null)
                // Each field is assigned separately so that the request object carries exactly the
                // five arguments.
                val payWayRequest = PayWayRequest()
                payWayRequest.payWay = payWay
                payWayRequest.collectName = collectName
                payWayRequest.collectAccount = collectAccount
                payWayRequest.collectImg = collectImg
                payWayRequest.collectPlace = collectPlace
                return microPaymentService.setMerchantCollect(
                    encrypt,
                    RetrofitUtil.createJsonRequest(payWayRequest)
                )
            }
        }.asLiveData()
    }

    /**
     * The entity's field names differ from the form keys: serveStartTime is sent as "startTime"
     * and serveEndTime as "endTime".
     */
    fun setServeTime(serveTime: ServeTime): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {
            override fun createCall(): LiveData<MicroResult<Void>> {
                val params = HashMap<String, String>()
                params["startTime"] = serveTime.serveStartTime
                params["endTime"] = serveTime.serveEndTime
                // The header map is built only after both entries are in, because
                // getEncryptHeaderMap receives the same map that becomes the form body.
                val encrypt = EncryptUtil.getEncryptHeaderMap(params)
                return microPaymentService.setServeTime(
                    encrypt,
                    RetrofitUtil.createFormBodyRequest(params)
                )
            }
        }.asLiveData()
    }

    /**
     * The Payment.PayWay annotation limits payWay at lint level only; both Ints are sent as
     * decimal strings, so payWay 2 with status 1 goes out as "2" and "1".
     */
    fun setPaymentStatus(
        @Payment.PayWay payWay: Int,
        paymentStatus: Int
    ): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {
            override fun createCall(): LiveData<MicroResult<Void>> {
                val params = HashMap<String, String>()
                params["payWay"] = payWay.toString()
                params["status"] = paymentStatus.toString()
                val encrypt = EncryptUtil.getEncryptHeaderMap(params)
                return microPaymentService.setPaymentStatus(
                    encrypt,
                    RetrofitUtil.createFormBodyRequest(params)
                )
            }
        }.asLiveData()
    }

    /**
     * The form key is sent exactly as spelled here, severStatus.
     */
    fun setServerStatus(severStatus: Int): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {
            override fun createCall(): LiveData<MicroResult<Void>> {
                val params = HashMap<String, String>()
                params["severStatus"] = severStatus.toString()
                val encrypt = EncryptUtil.getEncryptHeaderMap(params)
                return microPaymentService.setServerStatus(
                    encrypt,
                    RetrofitUtil.createFormBodyRequest(params)
                )
            }
        }.asLiveData()
    }

    fun getRechargePageInfo(): LiveData<Resource<RechargePageInfo>> {
        return object : NetworkMicroOnlyResource<RechargePageInfo, MicroResult<RechargePageInfo>>() {
            override fun createCall(): LiveData<MicroResult<RechargePageInfo>> {
                return microPaymentService.getRechargePageInfo()
            }
        }.asLiveData()
    }

    /**
     * Creates a recharge order from the pay way, amount and trade password, and returns the
     * CreateOrderInfo payload.
     */
    fun createRechargeOrder(
        @Payment.PayWay payWay: Int,
        money: BigDecimal,
        tradePwd: String
    ): LiveData<Resource<CreateOrderInfo>> {
        return object : NetworkMicroOnlyResource<CreateOrderInfo, MicroResult<CreateOrderInfo>>() {
            override fun createCall(): LiveData<MicroResult<CreateOrderInfo>> {
                val params = HashMap<String, String>()
                params["payWay"] = payWay.toString()
                // BigDecimal.toString keeps the scale, so an amount of 100.50 is sent as "100.50",
                // not "100.5".
                params["money"] = money.toString()
                // The password is transformed before it enters the map, so both the header map and
                // the form body carry the transformed value rather than the raw tradePwd.
                params["tradePwd"] = EncryptUtil.encryptPwd3times(tradePwd)
                val encrypt = EncryptUtil.getEncryptHeaderMap(params)
                return microPaymentService.createRechargeOrder(
                    encrypt,
                    RetrofitUtil.createFormBodyRequest(params)
                )
            }
        }.asLiveData()
    }

    /**
     * Recharge order cancellation; cancelOrderMerchant below takes the same two form fields but
     * calls a separate endpoint.
     */
    fun cancelRechargeOrder(
        orderId: String,
        reason: String
    ): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {
            override fun createCall(): LiveData<MicroResult<Void>> {
                val params = HashMap<String, String>()
                params["orderId"] = orderId
                params["reason"] = reason
                val encrypt = EncryptUtil.getEncryptHeaderMap(params)
                return microPaymentService.cancelRechargeOrder(
                    encrypt,
                    RetrofitUtil.createFormBodyRequest(params)
                )
            }
        }.asLiveData()
    }

    /**
     * Merchant-side cancellation with the same orderId and reason form as cancelRechargeOrder.
     */
    fun cancelOrderMerchant(orderId: String, reason: String): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {
            override fun createCall(): LiveData<MicroResult<Void>> {
                val params = HashMap<String, String>()
                params["orderId"] = orderId
                params["reason"] = reason
                val encrypt = EncryptUtil.getEncryptHeaderMap(params)
                return microPaymentService.cancelOrderMerchant(
                    encrypt,
                    RetrofitUtil.createFormBodyRequest(params)
                )
            }
        }.asLiveData()
    }

    /**
     * Marks a recharge order as paid, attaching the proof image strings and the pay way.
     */
    fun paydoneRechargeOrder(
        orderId: String,
        imgs: List<String>,
        payWay: Int
    ): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {
            override fun createCall(): LiveData<MicroResult<Void>> {
                // The map holds Any because payproofImgs is a list and payWay stays an Int, which
                // a form body of Strings cannot carry, so this request goes out as JSON.
                val params = HashMap<String, Any>()
                params["orderId"] = orderId
                params["payproofImgs"] = imgs
                params["payWay"] = payWay
                // As with the other JSON bodies, null is passed instead of the params map.
                val encrypt = EncryptUtil.getEncryptHeaderMap(null)
                return microPaymentService.paydoneRechargeOrder(
                    encrypt,
                    RetrofitUtil.createJsonRequest(params)
                )
            }
        }.asLiveData()
    }

    /**
     * Only orderId is sent, as a form field, and the header map is built from that single-entry
     * map.
     */
    fun checkdoneRechargeOrder(
        orderId: String
    ): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {
            override fun createCall(): LiveData<MicroResult<Void>> {
                val params = HashMap<String, String>()
                params["orderId"] = orderId
                val encrypt = EncryptUtil.getEncryptHeaderMap(params)
                return microPaymentService.checkdoneRechargeOrder(
                    encrypt,
                    RetrofitUtil.createFormBodyRequest(params)
                )
            }
        }.asLiveData()
    }

    /**
     * Delegates to FileManager: no MicroPaymentService call and no encrypt header are involved.
     */
    fun uploadPayProofImages(imgs: List<String>): LiveData<Resource<List<String>>> {
        return fileManager.uploadPayProofImages(imgs)
    }

    /**
     * User-side order detail; getRechargeOrderDetailMerchant returns the same PaymentOrderDetail
     * type from a different endpoint.
     */
    fun getRechargeOrderDetail(id: String): LiveData<Resource<PaymentOrderDetail>> {
        return object : NetworkMicroOnlyResource<PaymentOrderDetail, MicroResult<PaymentOrderDetail>>() {
            override fun createCall(): LiveData<MicroResult<PaymentOrderDetail>> {
                return microPaymentService.getRechargeOrderDetail(id)
            }
        }.asLiveData()
    }

    /**
     * Merchant-side counterpart of getRechargeOrderDetail, taking the same id argument.
     */
    fun getRechargeOrderDetailMerchant(id: String): LiveData<Resource<PaymentOrderDetail>> {
        return object : NetworkMicroOnlyResource<PaymentOrderDetail, MicroResult<PaymentOrderDetail>>() {
            override fun createCall(): LiveData<MicroResult<PaymentOrderDetail>> {
                return microPaymentService.getRechargeOrderDetailMerchant(id)
            }
        }.asLiveData()
    }

    /**
     * Files an appeal as JSON, carrying the proof image list, an Int compType and a free-text
     * explain.
     */
    fun postRechargeOrderAppeal(
        orderId: String,
        imgs: List<String>,
        compType: Int,
        explain: String
    ): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {
            override fun createCall(): LiveData<MicroResult<Void>> {
                // Any is required for the mixed list, Int and String values, matching
                // paydoneRechargeOrder.
                val params = HashMap<String, Any>()
                params["orderId"] = orderId
                params["payproofImgs"] = imgs
                params["compType"] = compType
                params["explain"] = explain
                // The header map is built from null because the body is JSON.
                val encrypt = EncryptUtil.getEncryptHeaderMap(null)
                return microPaymentService.postRechargeOrderAppeal(
                    encrypt,
                    RetrofitUtil.createJsonRequest(params)
                )
            }
        }.asLiveData()
    }

    /**
     * Reads the appeal for an order from the user side; getRechargeOrderAppealMerchant returns the
     * same AppealInfo type from the merchant endpoint.
     */
    fun getRechargeOrderAppeal(id: String): LiveData<Resource<AppealInfo>> {
        return object : NetworkMicroOnlyResource<AppealInfo, MicroResult<AppealInfo>>() {
            override fun createCall(): LiveData<MicroResult<AppealInfo>> {
                return microPaymentService.getRechargeOrderAppeal(id)
            }
        }.asLiveData()
    }

    /**
     * Merchant-side counterpart of getRechargeOrderAppeal, taking the same id argument.
     */
    fun getRechargeOrderAppealMerchant(id: String): LiveData<Resource<AppealInfo>> {
        return object : NetworkMicroOnlyResource<AppealInfo, MicroResult<AppealInfo>>() {
            override fun createCall(): LiveData<MicroResult<AppealInfo>> {
                return microPaymentService.getRechargeOrderAppealMerchant(id)
            }
        }.asLiveData()
    }

    /**
     * Takes no arguments and returns a single AppealReason payload.
     */
    fun getAppealReason(): LiveData<Resource<AppealReason>> {
        return object : NetworkMicroOnlyResource<AppealReason, MicroResult<AppealReason>>() {
            override fun createCall(): LiveData<MicroResult<AppealReason>> {
                return microPaymentService.getAppealReason()
            }
        }.asLiveData()
    }

    /**
     * Takes no arguments and returns the MerchantInfo payload.
     */
    fun getMerchantInfo(): LiveData<Resource<MerchantInfo>> {
        return object : NetworkMicroOnlyResource<MerchantInfo, MicroResult<MerchantInfo>>() {
            override fun createCall(): LiveData<MicroResult<MerchantInfo>> {
                return microPaymentService.getMerchantInfo()
            }
        }.asLiveData()
    }

    /**
     * Delegates to FileManager the same way uploadPayProofImages does, but through its appeal
     * upload method.
     */
    fun uploadAppealProofImages(imgs: List<String>): LiveData<Resource<List<String>>> {
        return fileManager.uploadAppealProofImages(imgs)
    }

}
