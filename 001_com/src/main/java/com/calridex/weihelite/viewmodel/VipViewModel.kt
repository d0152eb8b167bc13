/*
 * Each request method swaps a new task LiveData into its result holder. vipPayResult is set from
 * outside, not by a request here.
 */
package com.calridex.weihelite.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.calridex.weihelite.financial.task.WalletTask
import com.calridex.weihelite.microkernel.model.api.activies.CreateOrderResult
import com.calridex.weihelite.microkernel.model.api.activies.VipCard
import com.calridex.weihelite.microkernel.model.api.activies.VipState
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.task.UserTask
import com.calridex.weihelite.utils.SingleSourceLiveData

/** VIP membership: state, the cards for sale, ordering one and the payment's outcome. */
class VipViewModel(application: Application) : AndroidViewModel(application) {
    private val walletTask = WalletTask(application)
    private val userTask = UserTask(application)

    /**
     * Separate from UserInfoViewModel's vipStateResult, though both come from
     * userTask.getVipState().
     */
    val vipStateResult = SingleSourceLiveData<Resource<VipState>>()
    val vipCardListResult = SingleSourceLiveData<Resource<List<VipCard>>>()
    val createOrderResult = SingleSourceLiveData<Resource<CreateOrderResult>>()

    /** Set by the pay dialog once the payment for a VIP order has an outcome. */
    val vipPayResult = MutableLiveData<Resource<Void>>()

    fun getVipState() = vipStateResult.setSource(userTask.getVipState())

    /**
     * Renamed because the vipCardListResult getter already has the JVM name getVipCardListResult;
     * Java calls requestVipCardList().
     */
    @JvmName("requestVipCardList")
    fun getVipCardListResult() = vipCardListResult.setSource(walletTask.vipCardList())

    /**
     * The order request carries only the card ID.
     */
    fun createVipOrder(vipCardID: String) = createOrderResult.setSource(walletTask.createVipOrder(vipCardID))
}
