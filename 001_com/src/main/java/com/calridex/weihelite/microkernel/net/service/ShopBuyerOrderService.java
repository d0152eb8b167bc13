/*
 * Declares Retrofit endpoints for a buyer's orders: listing, cancelling, deleting, confirming
 * receipt, reading details, commenting, and applying for, viewing and cancelling a refund. Every
 * method is a POST taking a header map and a caller-built body, so which order is affected is
 * carried in that body. Results come back as LiveData of MicroResult; only the list, detail and
 * refund-info calls declare a payload type.
 */
package com.calridex.weihelite.microkernel.net.service;

import androidx.lifecycle.LiveData;

import com.calridex.weihelite.microkernel.model.api.MicroResult;
import com.calridex.weihelite.microkernel.model.api.shop.MyOrdersBean;
import com.calridex.weihelite.microkernel.model.api.shop.OrderInfoBean;
import com.calridex.weihelite.microkernel.model.api.shop.OrderRefundInfoBean;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface ShopBuyerOrderService {
    /**
     * The list arrives typed as MyOrdersBean, while orderInfo returns OrderInfoBean for a single
     * order.
     */
    @POST("mall/order/myorders")
    LiveData<MicroResult<List<MyOrdersBean>>> myOders(@HeaderMap Map<String, String> headers,
                                                 @Body RequestBody requestBody);

    @POST("mall/order/cancelorder")
    LiveData<MicroResult> cancelOrder(@HeaderMap Map<String, String> headers,
                                      @Body RequestBody requestBody);

    @POST("mall/order/deleteorder")
    LiveData<MicroResult> deleteOrder(@HeaderMap Map<String, String> headers,
                                      @Body RequestBody requestBody);

    @POST("mall/order/confirmreceipt")
    LiveData<MicroResult>  confirmreceipt(@HeaderMap Map<String, String> headers,
                               @Body RequestBody requestBody);

    @POST("mall/order/orderinfo")
    LiveData<MicroResult<OrderInfoBean>> orderInfo(@HeaderMap Map<String, String> headers,
                                                   @Body RequestBody requestBody);

    /**
     * SpuComment, ApplyRefund and CancelRefund declare no payload, so callers can check only the
     * MicroResult wrapper for the outcome.
     */
    @POST("mall/order/SpuComment")
    LiveData<MicroResult> orderSpucomment(@HeaderMap Map<String, String> headers,
                                                     @Body RequestBody requestBody);
    @POST("mall/order/ApplyRefund")
    LiveData<MicroResult> orderApplyRefund(@HeaderMap Map<String, String> headers,
                                                     @Body RequestBody requestBody);
    /**
     * The refund state is read back as OrderRefundInfoBean, separate from the order detail.
     */
    @POST("mall/order/RefundInfo")
    LiveData<MicroResult<OrderRefundInfoBean>> orderRefundInfo(@HeaderMap Map<String, String> headers,
                                                     @Body RequestBody requestBody);
    @POST("mall/order/CancelRefund")
    LiveData<MicroResult>  orderCancelRefund(@HeaderMap Map<String, String> headers,
                                               @Body RequestBody requestBody);


}
