/*
 * Declares the seller-side order endpoints: shipping, changing carrier details, confirming,
 * listing and viewing orders, changing item and freight prices, and reading or deciding refunds.
 * Every method posts a caller-built RequestBody with a caller-supplied header map, so the body
 * format and any signing headers are up to the caller. The timestamp, nonce and signature maps
 * that EncryptUtil builds fit this header parameter.
 */
package com.calridex.weihelite.microkernel.net.service;

import androidx.lifecycle.LiveData;

import com.calridex.weihelite.microkernel.model.api.MicroResult;
import com.calridex.weihelite.microkernel.model.api.shop.DeliverBean;
import com.calridex.weihelite.microkernel.model.api.shop.ReFundDetailsBean;
import com.calridex.weihelite.microkernel.model.api.shop.SellerShopOrderInfoBean;
import com.calridex.weihelite.microkernel.model.api.shop.SellerShopOrdersBean;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface ShopSelllerOrderService {
    /*发货*/
    @POST("mall/order/deliver")
    LiveData<MicroResult<DeliverBean>> orderDeliver(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /*修改物流信息*/
    @POST("mall/order/ModifyExpress")
    LiveData<MicroResult<DeliverBean>> modifyExpress(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /*订单确认*/
    @POST("mall/order/orderindelivery")
    LiveData<MicroResult<Void>> confirmOrder(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /*订单数据*/
    @POST("mall/order/ShopOrders")
    LiveData<MicroResult<List<SellerShopOrdersBean>>> sellerShopOrders(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /*订单详情*/
    @POST("mall/order/ShopOrderInfo")
    LiveData<MicroResult<SellerShopOrderInfoBean>> sellerShopOrderInfo(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /*修改订单价格*/
    @POST("mall/order/modify_order_sku_price")
    LiveData<MicroResult> modifySkuPrice(@HeaderMap Map<String, String> headers, @Body RequestBody body);
    /*修改邮费价格*/
    @POST("mall/order/modify_order_freight")
    LiveData<MicroResult> modifyFreightPrice(@HeaderMap Map<String, String> headers, @Body RequestBody body);
    /*退款详情*/
    @POST("mall/order/RefundDetail")
    LiveData<MicroResult<ReFundDetailsBean>> refundDetail(@HeaderMap Map<String, String> headers, @Body RequestBody body);
    /*审核退款拒绝*/
    @POST("mall/order/AuditRefundRefuse")
    LiveData<MicroResult> auditRefundRefuse(@HeaderMap Map<String, String> headers, @Body RequestBody body);
    /*审核退款同意*/
    @POST("mall/order/AuditRefundAgree")
    LiveData<MicroResult> auditRefundAgree(@HeaderMap Map<String, String> headers, @Body RequestBody body);
}
