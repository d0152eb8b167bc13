/*
 * Exposes two Android area lists from an AppTask as LiveData of Resource-wrapped ProvinceInfo
 * lists, for the UI to observe. Each property read calls AppTask's matching getter again rather
 * than caching the LiveData.
 */
package com.calridex.weihelite.financial.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.calridex.weihelite.microkernel.model.entity.area.ProvinceInfo
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.task.AppTask

class AreaViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Built from the Application passed to AndroidViewModel, one per view model instance.
     */
    private val appTask: AppTask = AppTask(application)


    val areaInfoList: LiveData<Resource<MutableList<ProvinceInfo?>?>>
        /**
         * Description:获取中国大陆省市数据
         */
        get() = appTask.areaInfoList
    val areaInfoListCities: LiveData<Resource<MutableList<ProvinceInfo?>?>>
        /**
         * Description:获取中国大陆市区县数据
         */
        get() = appTask.cityInfoList
}
