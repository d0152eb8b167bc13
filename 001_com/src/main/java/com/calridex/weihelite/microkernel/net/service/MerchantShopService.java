/*
 * Declares Retrofit endpoints for the mall's personal area and shops. It covers browse history and
 * favourite shops, clearing history, adding or removing favourites, and checking whether a shop is
 * open. It also reads shop and application details, applies to open a shop and lists a shop's
 * online products. Every method returns LiveData of MicroResult, and each POST takes a header map
 * built for that request.
 */
package com.calridex.weihelite.microkernel.net.service;

import androidx.lifecycle.LiveData;

import com.calridex.weihelite.microkernel.model.api.MicroResult;
import com.calridex.weihelite.microkernel.model.api.shop.BrowsHistoryBean;
import com.calridex.weihelite.microkernel.model.api.shop.FavShopBean;
import com.calridex.weihelite.microkernel.model.api.shop.IsOpenShopResult;
import com.calridex.weihelite.microkernel.model.api.shop.SearchProductBean;
import com.calridex.weihelite.microkernel.model.api.shop.ShopApplyParam;
import com.calridex.weihelite.microkernel.model.api.shop.ShopInfoBean;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MerchantShopService {

    /**
     * page and pageSize are Strings here, so they go into the query exactly as the caller formats
     * them, and a null value drops the parameter.
     */
    @GET("mall/mine/BrowseList")
    LiveData<MicroResult<List<BrowsHistoryBean>>> getMineBorowseList(@Query("page") String page,
            @Query("pageSize") String pageSize);

    @GET("mall/mine/FavShopList")
    LiveData<MicroResult<List<FavShopBean>>> getMineFavShopList(@Query("page") String page,
            @Query("pageSize") String pageSize);

    @POST("mall/mine/ClearBrowse")
    LiveData<MicroResult> postMineClearBrowse(@HeaderMap Map<String, String> headers, @Body RequestBody requestBody);

    @POST("mall/mine/FavShopDel")
    LiveData<MicroResult> postMineFavShopDel(@HeaderMap Map<String, String> headers, @Body RequestBody requestBody);

    @POST("mall/mine/FavShopAdd")
    LiveData<MicroResult> postMineFavShopAdd(@HeaderMap Map<String, String> headers, @Body RequestBody requestBody);

    @GET("mall/shop/IsOpenShop")
    LiveData<MicroResult<IsOpenShopResult>> getIsOpenShop();

    @GET("mall/shop/ShopInfo")
    LiveData<MicroResult<ShopInfoBean>> getShopInfo(@Query("shopId") String shopId);

    @GET("mall/shop/ApplyShopInfo")
    LiveData<MicroResult<ShopInfoBean>> getApplyShopInfo();

    /**
     * Unlike the other POSTs, the body is a typed ShopApplyParam serialized by the client's
     * converter rather than a prebuilt RequestBody.
     */
    @POST("mall/shop/ApplyShop")
    LiveData<MicroResult<Void>> postShopApply(@HeaderMap Map<String, String> headers, @Body ShopApplyParam param);

    @POST("mall/shop/OnlineProducts")
    LiveData<MicroResult<List<SearchProductBean>>> postShopOnlineProducts(@HeaderMap Map<String, String> headers, @Body RequestBody requestBody);
}
