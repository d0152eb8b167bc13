/*
 * Declares Retrofit endpoints for the shopping cart and checkout: listing the cart flat or grouped
 * by shop, adding, modifying and deleting items, counting SKUs, settling, submitting orders,
 * reading the amount to pay, paying from balance, checking payment and fetching recommended
 * products. Most methods post a header map and a caller-built body; getOrderIsPay instead sends
 * the order number as a query. Every result arrives as LiveData of MicroResult.
 */
package com.calridex.weihelite.microkernel.net.service;

import androidx.lifecycle.LiveData;

import com.calridex.weihelite.microkernel.model.api.MicroResult;
import com.calridex.weihelite.microkernel.model.api.shop.AddCartBean;
import com.calridex.weihelite.microkernel.model.api.shop.CardListOrderShopBean;
import com.calridex.weihelite.microkernel.model.api.shop.CartListOrderBean;
import com.calridex.weihelite.microkernel.model.api.shop.CartSettleBean;
import com.calridex.weihelite.microkernel.model.api.shop.IsPayBean;
import com.calridex.weihelite.microkernel.model.api.shop.ModifyCartBean;
import com.calridex.weihelite.microkernel.model.api.shop.OrderPayMoneyBean;
import com.calridex.weihelite.microkernel.model.api.shop.SkuCountBean;
import com.calridex.weihelite.microkernel.model.api.shop.SubmitOrdersBean;
import com.calridex.weihelite.microkernel.model.api.shophome.ProductsBean;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ShopCartService {
    /**
     * Most paths here begin with the capitalised Mall/Order, while IsPay and cartbottom_products
     * use lower case; Retrofit sends each path exactly as written.
     */
    @POST("Mall/Order/Carts")
    LiveData<MicroResult<List<CartListOrderBean>>> cartsListorder(@HeaderMap Map<String, String> headers,
                                                             @Body RequestBody requestBody);

    @POST("Mall/Order/ClearCart")
    LiveData<MicroResult> orderClerCart(@HeaderMap Map<String, String> headers,
                                   @Body RequestBody requestBody);

    /**
     * getOrderGetPayMoney returns the amount as OrderPayMoneyBean, while postOrderBlancePayOrder
     * declares no payload and reports only through the wrapper.
     */
    @POST("Mall/Order/GetPayMoney")
    LiveData<MicroResult<OrderPayMoneyBean>> getOrderGetPayMoney(@HeaderMap Map<String, String> headers,
                                                 @Body RequestBody requestBody);

    @POST( "Mall/Order/BalancePayOrder")
    LiveData<MicroResult> postOrderBlancePayOrder(@HeaderMap Map<String, String> headers,
                                      @Body RequestBody requestBody);

    /**
     * deleteCartMulti removes several entries in one request, while orderDelCart removes one;
     * which entries are affected is decided by the body each caller builds.
     */
    @POST("Mall/Order/DelCartByBatch")
    LiveData<MicroResult> deleteCartMulti(@HeaderMap Map<String, String> headers,
                                    @Body RequestBody requestBody);

    @POST("Mall/Order/SkuCount")
    LiveData<MicroResult<SkuCountBean>> orderSkucount(@HeaderMap Map<String, String> headers,
                                      @Body RequestBody requestBody);

    /**
     * submitOrders returns SubmitOrdersBean, and cartSettle returns CartSettleBean for the
     * settlement step.
     */
    @POST("Mall/Order/SubmitOrders")
    LiveData<MicroResult<SubmitOrdersBean>> submitOrders(@HeaderMap Map<String, String> headers,
                                        @Body RequestBody requestBody);

    @POST("Mall/Order/AddCart")
    LiveData<MicroResult<AddCartBean>> orderAddCart(@HeaderMap Map<String, String> headers,
                                  @Body RequestBody requestBody);

    @POST("Mall/Order/DelCart")
    LiveData<MicroResult> orderDelCart(@HeaderMap Map<String, String> headers,
                                    @Body RequestBody requestBody);

    @POST("Mall/Order/CartSettle")
    LiveData<MicroResult<CartSettleBean>> cartSettle(@HeaderMap Map<String, String> headers,
                                @Body RequestBody requestBody);

    @POST("Mall/Order/CartsGroupByShop")
    LiveData<MicroResult<List<CardListOrderShopBean>>> cartsListOrderByShop(@HeaderMap Map<String, String> headers,
                                                     @Body RequestBody requestBody);

    /**
     * orderNumber is URL-encoded into the query string, and a null value drops the parameter from
     * the request.
     */
    @GET("mall/order/IsPay")
    LiveData<MicroResult<IsPayBean>> getOrderIsPay(@Query("orderNumber") String orderNumber);

    /**购物车底部推荐商品API**/
    @POST("mall/product/cartbottom_products")
    LiveData<MicroResult<List<ProductsBean>>> cartsRecommendProducts(@HeaderMap Map<String, String> headers,
                                     @Body RequestBody requestBody);

    /**
     * Returns ModifyCartBean, whereas orderAddCart returns AddCartBean.
     */
    @POST("Mall/Order/ModifyCart")
    LiveData<MicroResult<ModifyCartBean>> modifyCart(@HeaderMap Map<String, String> headers,
                                                   @Body RequestBody requestBody);

}
