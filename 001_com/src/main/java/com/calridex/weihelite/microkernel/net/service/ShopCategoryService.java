/*
 * Declares one Retrofit endpoint that fetches every shop category as a list of CategoryAllBean,
 * sent as a POST with no parameters.
 */
package com.calridex.weihelite.microkernel.net.service;

import androidx.lifecycle.LiveData;

import com.calridex.weihelite.microkernel.model.api.MicroResult;
import com.calridex.weihelite.microkernel.model.api.shop.CategoryAllBean;

import java.util.List;

import retrofit2.http.POST;

public interface ShopCategoryService {
    @POST("mall/category/all")
    LiveData<MicroResult<List<CategoryAllBean>>> getCateGoryAll();
}
