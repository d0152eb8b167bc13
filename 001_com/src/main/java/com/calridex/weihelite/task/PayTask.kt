/*
 * Fetches the transfer amount limit as LiveData of a Resource, through an anonymous
 * NetworkMicroOnlyResource whose createCall calls the pay service.
 */
package com.calridex.weihelite.task

import android.content.Context
import androidx.lifecycle.LiveData
import com.calridex.weihelite.microkernel.model.api.MicroResult
import com.calridex.weihelite.microkernel.model.api.transfer.TransferAmountLimit
import com.calridex.weihelite.microkernel.net.service.MicroPayService
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.net.HttpClientManagerPay
import com.calridex.weihelite.utils.NetworkMicroOnlyResource

/** Transfer requests. */
class PayTask(context: Context) {
    /**
     * Made from the pay client, one service per PayTask.
     */
    private val payService: MicroPayService =
        HttpClientManagerPay.getInstance(context).client.createService(MicroPayService::class.java)

    fun transferAmountLimit(): LiveData<Resource<TransferAmountLimit>> =
        object : NetworkMicroOnlyResource<TransferAmountLimit, MicroResult<TransferAmountLimit>>() {
            override fun createCall(): LiveData<MicroResult<TransferAmountLimit>> = payService.transferAmountLimit()
        }.asLiveData()
}
