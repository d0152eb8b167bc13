/*
 * Declares Retrofit endpoints for the user's delivery addresses: listing, adding, modifying,
 * deleting, fetching the default and a single lookup. The GET methods take no parameters; the POST
 * methods take a header map and a caller-built body, with each result delivered as LiveData of
 * MicroResult.
 */
package com.calridex.weihelite.microkernel.net.service;

import androidx.lifecycle.LiveData;

import com.calridex.weihelite.microkernel.model.api.MicroResult;
import com.calridex.weihelite.microkernel.model.api.shop.AddressBean;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface ShopAddressManagementService {
    /**
     * 用户收货地址信息列表
     */
    @GET("mall/useraddr/list")
    LiveData<MicroResult<List<AddressBean>>> getUserAddressList();

    /**用户收货信息添加**/
    @POST("mall/useraddr/add")
    LiveData<MicroResult<AddressBean>> postUserAddrAdd(@HeaderMap Map<String, String> headers,
                                                     @Body RequestBody requestBody);

    /** 用户收货地址信息修改**/
    @POST("mall/useraddr/modify")
    LiveData<MicroResult<AddressBean>> postUserAddrModify(@HeaderMap Map<String, String> headers,
                                                   @Body RequestBody requestBody);
    /**删除用户收货地址**/
    @POST ("mall/useraddr/delete")
    LiveData<MicroResult>  postUserAddrDelete(@HeaderMap Map<String, String> headers,
                                   @Body RequestBody requestBody);
    /**获取默认地址**/
    @GET("mall/useraddr/finddefault")
    LiveData<MicroResult<AddressBean>> getUserAddrFindDeFalult();

    /**
     * Takes no parameters, like getUserAddrFindDeFalult, so the two requests differ only in their
     * path.
     */
    @GET("mall/useraddr/find")
    LiveData<MicroResult<AddressBean>> getUserAddrFind();

}
