/*
 * Declares the Retrofit endpoints for product pages and for a seller's product editing: starting a
 * session with a shop, details, paged comments, recommended products, service guarantees, and
 * creating or editing a product. The form-encoded calls send plain string fields. The
 * recommendation call and the seller calls carry a header map. Creating and editing both send a
 * PostEditProduct body.
 */
package com.calridex.weihelite.microkernel.net.service;

import androidx.lifecycle.LiveData;

import com.calridex.weihelite.microkernel.model.api.MicroResult;
import com.calridex.weihelite.microkernel.model.api.shop.CommentBean;
import com.calridex.weihelite.microkernel.model.api.shop.EditProduct;
import com.calridex.weihelite.microkernel.model.api.shop.PostEditProduct;
import com.calridex.weihelite.microkernel.model.api.shop.ProductDetailsBean;
import com.calridex.weihelite.microkernel.model.api.shop.ProductSecurity;
import com.calridex.weihelite.microkernel.model.api.shop.SearchProductBean;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ShopProductService {
    @FormUrlEncoded
    @POST("mall/product/create_session")
    LiveData<MicroResult<Void>> createSession(@Field("shopUId") String shopUId);

    @FormUrlEncoded
    @POST("mall/product/detail")
    LiveData<MicroResult<ProductDetailsBean>> getProductDetails(@Field("productId") String productId);

    @FormUrlEncoded
    @POST("mall/product/comments")
    LiveData<MicroResult<CommentBean>> getProductComments(@Field("productId") String productId, @Field("type") String type, @Field("page") String page, @Field("pageSize") String pageSize);

    /**
     * Takes a raw RequestBody, so the caller chooses the body's content type and serialization.
     */
    @POST("mall/product/spuinfoBottom_products")
    LiveData<MicroResult<List<SearchProductBean>>> detailRecommendProducts(@HeaderMap Map<String, String> headers, @Body RequestBody requestBody);

    /**
     * Uses the same path as ShopSelllerDeliveryService.getShopSecuritys, but parses the list into
     * ProductSecurity instead of SecuritysBean.
     */
    @GET("mall/shop/GetSecuritys")
    LiveData<MicroResult<List<ProductSecurity>>> getProductService();

    //商家后台发布新商品
    @POST("mall/shop/ReleaseSpu")
    LiveData<MicroResult<Void>> postNewProduct(@HeaderMap Map<String, String> map, @Body PostEditProduct body);

    //商家后台获取编辑商品信息
    @GET("mall/shop/GetEditSpuInfo")
    LiveData<MicroResult<EditProduct>> getEditProductInfo(@Query("productId") String productId);

    //商家后台编辑商品
    @POST("mall/shop/EditSpu")
    LiveData<MicroResult<Void>> postEditProductInfo(@HeaderMap Map<String, String> map, @Body PostEditProduct body);
}
