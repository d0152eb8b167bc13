/*
 * ViewModel for the reward list, which pages through either the rewards the user earned or those
 * the user paid. A refresh always asks MeTask for page 1, while load-more asks for the page the
 * caller gives, and both use a page size of 10. The two kinds of request report through separate
 * fields, so a refresh result and an appended page never share one LiveData.
 */
package com.calridex.weihelite.financial.feature.financial.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.calridex.weihelite.financial.model.api.reward.MyRewardDayList
import com.calridex.weihelite.financial.task.MeTask
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.utils.SingleSourceLiveData

/**
 * 我的打赏
 */
class MyRewardViewModel(application: Application) : AndroidViewModel(application) {
    private val meTask = MeTask(application)

    companion object {
        /** 类型*/
        const val TYPE_PAYED = 2

        /** 类型*/
        const val TYPE_EARNED = 1

        /** 分页大小*/
        private const val PAGE_SIZE = 10
    }

    //刷新结果
    val myRewardRefreshResult: SingleSourceLiveData<Resource<List<MyRewardDayList>>> =
        SingleSourceLiveData()

    //加载更多结果
    val myRewardMoreResult: SingleSourceLiveData<Resource<List<MyRewardDayList>>> =
        SingleSourceLiveData()



    /**
     * 刷新
     * @param type 类型 TYPE_PAYED 我付出的，TYPE_EARNED 我赚了的
     */
    fun getMyRewardRefresh(type: Int) {
        // Only TYPE_EARNED selects the earned list; any other value, TYPE_PAYED included, falls to
        // the paid list.
        if (type == TYPE_EARNED) {
            myRewardRefreshResult.setSource(meTask.getMyEarnedReward(1, PAGE_SIZE))
        } else {
            myRewardRefreshResult.setSource(meTask.getMyPayedReward(1, PAGE_SIZE))
        }
    }

    /**
     * 加载更多
     * @param type 类型 TYPE_PAYED 我付出的，TYPE_EARNED 我赚了的
     * @param page 页码
     */
    fun getMyPayedRewardMore(type: Int, page: Int) {
        // Serves both types, with the same TYPE_EARNED check as the refresh. For example, type 1
        // and page 3 request page 3 of earned rewards, 10 per page. The page number is passed on
        // without any check.
        if (type == TYPE_EARNED) {
            myRewardMoreResult.setSource(meTask.getMyEarnedReward(page, PAGE_SIZE))
        } else {
            myRewardMoreResult.setSource(meTask.getMyPayedReward(page, PAGE_SIZE))
        }
    }

}
