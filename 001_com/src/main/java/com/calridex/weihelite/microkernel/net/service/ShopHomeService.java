/*
 * Declares the Retrofit endpoints for the mall home screen: paged pushed products and product
 * lists, plus the banner, advertisement, category menu and popup lists. Every method returns
 * LiveData of MicroResult, so the Retrofit instance that builds this interface needs a call
 * adapter that yields LiveData.
 */
package com.calridex.weihelite.microkernel.net.service;

import androidx.lifecycle.LiveData;

import com.calridex.weihelite.microkernel.model.api.MicroResult;
import com.calridex.weihelite.microkernel.model.api.discovery.Advertisement;
import com.calridex.weihelite.microkernel.model.api.shophome.ProductsBean;
import com.calridex.weihelite.microkernel.model.api.shophome.ProductsPushBean;
import com.calridex.weihelite.microkernel.model.api.shophome.ShopAdvertisingsBean;
import com.calridex.weihelite.microkernel.model.api.shophome.ShopHomeCategoryMenu;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ShopHomeService {

    /**
     * Sends all six filters as form fields, with paging as strings rather than numbers. Retrofit
     * leaves out any field whose argument is null, so callers can pass null for unused filters.
     */
    @FormUrlEncoded
    @POST("mall/product/push_products")
    LiveData<MicroResult<List<ProductsPushBean>>> getPushProducts(@Field("page") String p, @Field("pageSize") String ps, @Field("keyword") String keyword, @Field("categoryId") String categoryId, @Field("sortName") String sortName, @Field("sort") String sort);

    @FormUrlEncoded
    @POST("mall/product/productlist")
    LiveData<MicroResult<List<ProductsBean>>> getProductsList(@Field("page") String p, @Field("pageSize") String ps);

    /**
     * Sends no parameters or body, and shares the Advertisement type with getMallHomePopup.
     */
    @POST("mall/home/scroll_figure")
    LiveData<MicroResult<List<Advertisement>>> getBanner();

    @GET("mall/home/push_advertisings")
    LiveData<MicroResult<List<ShopAdvertisingsBean>>> getAdvertisings();

    @POST("mall/home/push_classifys")
    LiveData<MicroResult<List<ShopHomeCategoryMenu>>> getShopHomeCategoryMenu();

    @GET("mall/Home/Push_MallHomePopup")
    LiveData<MicroResult<List<Advertisement>>> getMallHomePopup();

}
