/*
 * Lists the users who rewarded one item and sends a gift to it, both through DynamicTask keyed by
 * dataId. setDataId must set dataId first, since it is lateinit. The reward list uses this class's
 * own PAGE_SIZE of 10, not the 20 used for comments.
 */
package com.calridex.weihelite.microkernel.viewmodel.dynamic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.calridex.weihelite.microkernel.model.api.dynamic.GiftResult
import com.calridex.weihelite.microkernel.model.api.trends.DynamicRewardData
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.task.DynamicTask
import com.calridex.weihelite.utils.SingleSourceLiveData

/**
 * 打赏用户
 */
class DynamicRewardViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val PAGE_SIZE = 10
    }

    private val dynamicTask: DynamicTask = DynamicTask(application)
    private lateinit var dataId: String
    val rewardDataListRefresh = SingleSourceLiveData<Resource<List<DynamicRewardData>>>()
    val rewardDataListMore = SingleSourceLiveData<Resource<List<DynamicRewardData>>>()
    val sendGiftResult = SingleSourceLiveData<Resource<GiftResult>>()

    fun setDataId(dataId: String) {
        this.dataId = dataId
    }

    /**
     * A refresh always asks for page 1 and ignores page, with the result going to
     * rewardDataListRefresh. Otherwise the given page goes to rewardDataListMore; for example, (2,
     * false) requests page 2 with 10 entries per page.
     */
    fun getRewardUserList(page: Int, isRefresh: Boolean) {
        if (isRefresh) {
            rewardDataListRefresh.setSource(dynamicTask.getRewardUserList(dataId, 1, PAGE_SIZE))
        } else {
            rewardDataListMore.setSource(dynamicTask.getRewardUserList(dataId, page, PAGE_SIZE))
        }
    }

    /**
     * 赠送指定礼物
     */
    fun sendGift(giftId: String, password: String) {
        // giftId and password are passed unchanged to sendDynamicGift, and the result reaches the
        // dialog through sendGiftResult.
        sendGiftResult.setSource(dynamicTask.sendDynamicGift(dataId, giftId, password))
    }
}
