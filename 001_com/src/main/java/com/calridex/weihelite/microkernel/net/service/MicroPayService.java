/*
 * Declares, for Retrofit, the wallet transfer calls. Sending, receiving and detail lookups are
 * POSTs of a caller-built body with caller headers, and the amount limit is a parameterless GET.
 */
package com.calridex.weihelite.microkernel.net.service;

import androidx.lifecycle.LiveData;

import com.calridex.weihelite.microkernel.model.api.MicroResult;
import com.calridex.weihelite.microkernel.model.api.transfer.TransferAmountLimit;
import com.calridex.weihelite.microkernel.model.api.transfer.TransferBean;
import com.calridex.weihelite.microkernel.model.api.transfer.TransferDetailBean;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Results arrive as LiveData through the call adapter on the Retrofit instance.
 */
public interface MicroPayService {

    /**
     * The header map must be non-null with no null keys or values, or Retrofit throws before
     * sending.
     */
    @POST("user/wallet/transferout")
    LiveData<MicroResult<TransferBean>> transfer(
            @HeaderMap Map<String,String> headerMap,
            @Body RequestBody requestBody
    );

    @GET("user/wallet/transferamountlimit")
    LiveData<MicroResult<TransferAmountLimit>> transferAmountLimit();

    /**
     * Returns the same TransferBean payload type as transfer.
     */
    @POST("user/wallet/transferreceive")
    LiveData<MicroResult<TransferBean>> transferReceive(
            @HeaderMap Map<String,String> headerMap,
            @Body RequestBody requestBody
    );

    @POST("user/wallet/transferdetail")
    LiveData<MicroResult<TransferDetailBean>> transferDetail(
            @HeaderMap Map<String,String> headerMap,
            @Body RequestBody requestBody
    );

}
