/*
 * Declares Retrofit endpoints for the user's favourite products: a paged list fetched by GET, plus
 * single add, single delete and batch add. The POST methods take a header map and a caller-built
 * body, and every result arrives as LiveData of MicroResult.
 */
package com.calridex.weihelite.microkernel.net.service;

import androidx.lifecycle.LiveData;

import com.calridex.weihelite.microkernel.model.api.MicroResult;
import com.calridex.weihelite.microkernel.model.api.shop.favSpuBean;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ShopGoodsConcernedService {

    /**
     * page and pageSize are Strings sent as given; for example, "1" and "20" become
     * page=1&pageSize=20, and a null drops that parameter.
     */
    @GET("mall/mine/favSpuList")
    LiveData<MicroResult<List<favSpuBean>>> getMineFavSpulist(@Query("page") String page , @Query("pageSize") String pageSize);

    @POST("mall/mine/favSpuAdd")
    LiveData<MicroResult> postMineFavSpuAdd(@HeaderMap Map<String, String> headers,
                                             @Body RequestBody requestBody);

    @POST("mall/mine/favSpuDel")
    LiveData<MicroResult> postMineFavSpuDel(@HeaderMap Map<String, String> headers,
                                             @Body RequestBody requestBody);
    /**
     * The batch add uses its own path instead of repeating postMineFavSpuAdd, and it declares no
     * payload.
     */
    @POST("mall/mine/favSpuAddForBatch")
    LiveData<MicroResult> postMineFavSpuAddMulti(@HeaderMap Map<String, String> headers,
                                           @Body RequestBody requestBody);






}
