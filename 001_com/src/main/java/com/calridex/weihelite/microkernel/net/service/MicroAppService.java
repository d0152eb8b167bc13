/*
 * Declares two Retrofit GETs that fetch region data as ProvinceInfo lists, from area/getdata and
 * from getProvincesAndCities.
 */
package com.calridex.weihelite.microkernel.net.service;

import androidx.lifecycle.LiveData;

import com.calridex.weihelite.microkernel.model.api.MicroResult;
import com.calridex.weihelite.microkernel.model.entity.area.ProvinceInfo;

import java.util.List;

import retrofit2.http.GET;

public interface MicroAppService {
    @GET("api/area/getdata")
    LiveData<MicroResult<List<ProvinceInfo>>> getAreaData();

    @GET("api/area/getProvincesAndCities")
    LiveData<MicroResult<List<ProvinceInfo>>> getAreaDataCities();
}
