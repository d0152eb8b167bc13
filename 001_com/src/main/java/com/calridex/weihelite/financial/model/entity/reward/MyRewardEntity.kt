/*
 * Wraps either a whole day of rewards or a single reward as one list row; itemType tells the
 * multi-type adapter which layout to use.
 */
package com.calridex.weihelite.financial.model.entity.reward

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.calridex.weihelite.financial.model.api.reward.MyRewardDayList

/** A row of the reward list: 0 a day header, 1 a single reward. */
class MyRewardEntity private constructor(override val itemType: Int) : MultiItemEntity {
    /**
     * Each constructor sets only its own field, so read only the field that matches the
     * constructor; reading the other throws UninitializedPropertyAccessException.
     */
    lateinit var myRewardDayList: MyRewardDayList
    lateinit var rewardDetail: MyRewardDayList.RewardDetail

    constructor(itemType: Int, day: MyRewardDayList) : this(itemType) {
        myRewardDayList = day
    }

    constructor(itemType: Int, detail: MyRewardDayList.RewardDetail) : this(itemType) {
        rewardDetail = detail
    }
}
