/*
 * Lists, renames and removes the account's signed-in devices through the privacy service, each
 * request wrapped by call into a NetworkMicroOnlyResource and returned as LiveData of a Resource.
 * Rename and delete build one params map and send it both as the encrypted header map and as the
 * form body, so the two always carry the same fields.
 */
package com.calridex.weihelite.task

import android.content.Context
import androidx.lifecycle.LiveData
import com.calridex.weihelite.microkernel.model.api.MicroResult
import com.calridex.weihelite.microkernel.net.service.MicroPrivacyService
import com.calridex.weihelite.microkernel.net.util.EncryptUtil
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.model.device.UserDevice
import com.calridex.weihelite.net.HttpClientManagerUser
import com.calridex.weihelite.net.RetrofitUtil
import com.calridex.weihelite.utils.NetworkMicroOnlyResource

/** The devices signed in to the account: list, rename, remove. */
class PrivacyTask(context: Context) {
    private val privacyService: MicroPrivacyService =
        HttpClientManagerUser.getInstance(context).client.createService(MicroPrivacyService::class.java)

    /**
     * block runs from the resource's createCall, not when call returns.
     */
    private fun <T> call(block: () -> LiveData<MicroResult<T>>): LiveData<Resource<T>> =
        object : NetworkMicroOnlyResource<T, MicroResult<T>>() {
            override fun createCall(): LiveData<MicroResult<T>> = block()
        }.asLiveData()

    /**
     * page is passed unchanged; the page size is always PAGE_SIZE.
     */
    fun getUserDeviceList(page: Int): LiveData<Resource<List<UserDevice>>> = call { privacyService.getUserDeviceList(page, PAGE_SIZE) }

    fun setDeviceName(dataId: String, deviceName: String): LiveData<Resource<Boolean>> = call {
        // Example: dataId "d1" and name "Phone" give the form fields dataId=d1 and
        // deviceName=Phone, and the same map for the header.
        val params = mapOf("dataId" to dataId, "deviceName" to deviceName)
        privacyService.setDeviceName(EncryptUtil.getEncryptHeaderMap(params), RetrofitUtil.createFormBodyRequest(params))
    }

    fun deleteUserDevice(dataId: String): LiveData<Resource<Boolean>> = call {
        val params = mapOf("dataId" to dataId)
        privacyService.deleteUserDevice(EncryptUtil.getEncryptHeaderMap(params), RetrofitUtil.createFormBodyRequest(params))
    }

    companion object {
        /**
         * Public, so callers can see the page size every request asks for.
         */
        const val PAGE_SIZE = 20
    }
}
