/*
 * Declares the product search endpoint. It takes the same page, pageSize, keyword, categoryId,
 * sortName and sort form fields as ShopHomeService.getPushProducts, but posts them to the search
 * path. Retrofit omits any field passed as null.
 */
package com.calridex.weihelite.microkernel.net.service;

import androidx.lifecycle.LiveData;

import com.calridex.weihelite.microkernel.model.api.MicroResult;
import com.calridex.weihelite.microkernel.model.api.shop.SearchProductBean;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ShopSearchService {
    @FormUrlEncoded
    @POST("mall/product/search")
    LiveData<MicroResult<List<SearchProductBean>>> getSearchProducts(@Field("page") String p, @Field("pageSize") String ps, @Field("keyword") String keyword, @Field("categoryId") String categoryId, @Field("sortName") String sortName, @Field("sort") String sort);
}
