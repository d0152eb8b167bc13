/*
 * Loads the user's devices page by page and renames or deletes single devices through PrivacyTask.
 * Paged results go to two separate fields so a refresh and a load-more can be observed apart,
 * while rename and delete hand their LiveData straight back to the caller.
 */
package com.calridex.weihelite.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.model.device.UserDevice
import com.calridex.weihelite.task.PrivacyTask
import com.calridex.weihelite.utils.SingleSourceLiveData

class DeviceManageViewModel(application: Application) : AndroidViewModel(application) {

    private val privacyTask = PrivacyTask(application)

    val deviceListRefreshResult = SingleSourceLiveData<Resource<List<UserDevice>>>()
    val deviceListMoreResult = SingleSourceLiveData<Resource<List<UserDevice>>>()


    /**
     * On refresh the page argument is ignored and page 1 is requested, so the list restarts from
     * the top; otherwise the given page goes to deviceListMoreResult.
     */
    fun getUserDeviceList(page: Int, isRefresh: Boolean) {
        if (isRefresh) {
            deviceListRefreshResult.setSource(privacyTask.getUserDeviceList(1))
        } else {
            deviceListMoreResult.setSource(privacyTask.getUserDeviceList(page))
        }
    }

    fun setDeviceName(dataId: String, deviceName: String): LiveData<Resource<Boolean>> {
        return privacyTask.setDeviceName(dataId, deviceName)
    }

    fun deleteUserDevice(dataId: String): LiveData<Resource<Boolean>> {
       return privacyTask.deleteUserDevice(dataId)
    }
}
