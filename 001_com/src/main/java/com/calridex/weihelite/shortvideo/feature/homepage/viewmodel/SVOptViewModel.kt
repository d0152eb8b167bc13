/*
 * Forwards each like, unlike, play-count, follow, delete, reward and gift action straight to a
 * single ShortVideoTask built from the application, returning whatever that task returns. It holds
 * no state of its own, so results reach callers only through those return values.
 */
package com.calridex.weihelite.shortvideo.feature.homepage.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.calridex.weihelite.shortvideo.task.ShortVideoTask

import java.math.BigDecimal

class SVOptViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * One task instance serves every action for the life of this ViewModel.
     */
    private val shortVideoTask = ShortVideoTask(application)

    fun shortVideoLike(videoId: String) =
        shortVideoTask.shortVideoLike(videoId)

    fun shortVideoLikeCancel(videoId: String) =
        shortVideoTask.shortVideoLikeCancel(videoId)

    fun addPlayNum(videoId: String) =
        shortVideoTask.addPlayNum(videoId)

    fun addFocus(userId: String) =
        shortVideoTask.addFocus(userId)

    fun deleteVideo(videoId: String) =
        shortVideoTask.deleteShortVideo(videoId)


    /**
     * @param money 随机打赏金额
     */
    fun rewardRandom(videoId: String, money: BigDecimal) =
        shortVideoTask.rewardRandom(videoId, money)

    /**
     * 获取打赏的随机值
     */
    fun getRandomMoney() =
        shortVideoTask.getRandomMoney()


    /**
     * The password goes to the task unchanged, together with the chosen amount.
     */
    fun rewardCustom(videoId: String, money: BigDecimal, password: String) =
        shortVideoTask.rewardCustom(videoId, money, password)

    fun sendGift(videoId: String, giftId: String, password: String) =
        shortVideoTask.sendShortVideoGift(videoId, giftId, password)

}
