/*
 * Declares one Retrofit endpoint that posts a caller-built request body with caller-supplied
 * headers and returns the order's logistics data as LiveData of MicroResult.
 */
package com.calridex.weihelite.microkernel.net.service;

import androidx.lifecycle.LiveData;

import com.calridex.weihelite.microkernel.model.api.MicroResult;
import com.calridex.weihelite.microkernel.model.api.shop.LogisticsDataBean;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface ShopLogisticsService {

    /*物流详情*/
    @POST("mall/order/Logistics")
    LiveData<MicroResult<LogisticsDataBean>> orderLogistics(@HeaderMap Map<String, String> map, @Body RequestBody body);

}
