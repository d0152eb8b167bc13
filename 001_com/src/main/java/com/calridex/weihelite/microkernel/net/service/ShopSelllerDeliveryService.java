/*
 * Declares three parameterless GET endpoints that load the lists a seller picks from when
 * shipping: delivery types, express carriers and after-sale guarantees. The guarantees path is the
 * same one ShopProductService.getProductService reads into a different type.
 */
package com.calridex.weihelite.microkernel.net.service;

import androidx.lifecycle.LiveData;

import com.calridex.weihelite.microkernel.model.api.MicroResult;
import com.calridex.weihelite.microkernel.model.api.shop.DeliveryTypesBean;
import com.calridex.weihelite.microkernel.model.api.shop.ExpressBean;
import com.calridex.weihelite.microkernel.model.api.shop.SecuritysBean;

import java.util.List;

import retrofit2.http.GET;

public interface ShopSelllerDeliveryService {
    /*发货方式*/
    @GET("mall/shop/GetDeliveryTypes")
    LiveData<MicroResult<List<DeliveryTypesBean>>> getShopDeliverytypes();
    /*物流方式*/
    @GET("mall/shop/GetExpress")
    LiveData<MicroResult<List<ExpressBean>>> getShopExpress();
    /*售后服务*/
    @GET("mall/shop/GetSecuritys")
    LiveData<MicroResult<List<SecuritysBean>>> getShopSecuritys();
}
