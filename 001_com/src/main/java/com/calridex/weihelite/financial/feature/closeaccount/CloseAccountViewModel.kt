/*
 * Wraps two user-service calls in NetworkMicroOnlyResource and hands each new request's LiveData
 * to a SingleSourceLiveData. The UI therefore observes one fixed field per call while every call
 * swaps in a fresh source. logoffStatus and undoLogoff do not depend on each other, and calling
 * either again simply starts a new request.
 */
package com.calridex.weihelite.financial.feature.closeaccount

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.calridex.weihelite.microkernel.model.api.MicroResult
import com.calridex.weihelite.microkernel.net.service.MicroUserService
import com.calridex.weihelite.microkernel.net.util.EncryptUtil
import com.calridex.weihelite.model.LogoffStatusResult
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.net.HttpClientManagerUser
import com.calridex.weihelite.net.RetrofitUtil
import com.calridex.weihelite.utils.NetworkMicroOnlyResource
import com.calridex.weihelite.utils.SingleSourceLiveData

/** Whether the account may be closed now, and taking back a pending close request. */
class CloseAccountViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Built once per view model from the shared user HTTP client, and reused by both calls.
     */
    private val service = HttpClientManagerUser.getInstance(app).client.createService(MicroUserService::class.java)

    /**
     * Observers attach to this one object; each logoffStatus call gives it a new request through
     * setSource.
     */
    val logoffStatusResult = SingleSourceLiveData<Resource<LogoffStatusResult>>()
    val undoLogoffResult = SingleSourceLiveData<Resource<Void>>()

    fun logoffStatus() {
        // The resource calls createCall to make the request, and the MicroResult reply reaches
        // observers as a Resource.
        logoffStatusResult.setSource(object : NetworkMicroOnlyResource<LogoffStatusResult, MicroResult<LogoffStatusResult>>() {
            override fun createCall(): LiveData<MicroResult<LogoffStatusResult>> = service.logoffStatus()
        }.asLiveData())
    }

    fun undoLogoff() {
        // No fields are sent, yet the empty map still goes through the encrypted header builder
        // and the form body, just as a request with fields would.
        val params = emptyMap<String, String>()
        undoLogoffResult.setSource(object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {
            override fun createCall(): LiveData<MicroResult<Void>> =
                service.undoLogoff(EncryptUtil.getEncryptHeaderMap(params), RetrofitUtil.createFormBodyRequest(params))
        }.asLiveData())
    }
}
