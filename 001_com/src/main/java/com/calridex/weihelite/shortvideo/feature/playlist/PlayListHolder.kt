/*
 * Process-wide singleton holding one nullable, reassignable feed list; it stays null until a
 * caller sets it.
 */
package com.calridex.weihelite.shortvideo.feature.playlist

import com.calridex.weihelite.shortvideo.model.api.feed.FeedItem

/**
 * 点击的用户详情和tab页面的list列表
 */
object PlayListHolder {
    var feedItemList: ArrayList<out FeedItem>? = null
}
