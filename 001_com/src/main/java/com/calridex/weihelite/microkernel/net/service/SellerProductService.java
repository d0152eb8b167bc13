/*
 * Declares Retrofit endpoints for a seller managing shop products: listing them, taking them
 * offline, bringing them online and deleting by SPU. Each method posts a header map and a
 * caller-built body, and the result arrives as LiveData of MicroResult.
 */
package com.calridex.weihelite.microkernel.net.service;

import androidx.lifecycle.LiveData;

import com.calridex.weihelite.microkernel.model.api.MicroResult;
import com.calridex.weihelite.microkernel.model.api.shop.SellerProductsBean;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface SellerProductService {


    @POST("mall/shop/Products")
    LiveData<MicroResult<List<SellerProductsBean>>> sellerShopProducts(@HeaderMap Map<String, String> headers,
                                                                       @Body RequestBody requestBody);

    /**
     * Offline, Online and DeleteSpu share one shape: a header map, a body and a raw MicroResult
     * with no declared payload. What each acts on depends entirely on the body the caller builds.
     */
    @POST("mall/shop/Offline")
    LiveData<MicroResult> sellerShopOffline(@HeaderMap Map<String, String> headers,
                                                                 @Body RequestBody requestBody);

    @POST("mall/shop/Online")
    LiveData<MicroResult>  sellerShopOnLine(@HeaderMap Map<String, String> headers,
                                                                @Body RequestBody requestBody);

    @POST("mall/shop/DeleteSpu")
    LiveData<MicroResult>  sellerShopDeleteSpu(@HeaderMap Map<String, String> headers,
                                                                  @Body RequestBody requestBody);


}
