/*
 * Declares two Retrofit endpoints for live membership: a GET for the purchase information and a
 * POST that pays for it.
 */
package com.calridex.weihelite.microkernel.net.service;

import androidx.lifecycle.LiveData;

import com.calridex.weihelite.microkernel.model.api.MicroResult;
import com.calridex.weihelite.microkernel.model.api.live.LiveVipInfo;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface ComLiveService {

    @GET("comlive/LiveActivate/liveUserMealInfo")
    LiveData<MicroResult<LiveVipInfo>> getLiveVipBuyInfo();

    /**
     * The header map applies to this request only, and the Void data leaves success to the
     * envelope status.
     */
    @POST("comlive/LiveActivate/liveActivatePay")
    LiveData<MicroResult<Void>> buyLiveVip(@HeaderMap Map<String, String> headers, @Body RequestBody requestBody);

}
