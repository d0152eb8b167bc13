/*
 * These are the callbacks ControllerView makes for its six buttons, one per tap.
 */
package com.calridex.weihelite.shortvideo.feature.homepage.view

/** Taps on the buttons beside a playing video. */
interface OnVideoControllerListener {
    fun onHeadClick()
    fun onLikeClick()
    fun onCommentClick()
    fun onShareClick()
    fun onAddCareClick()
    fun onRewardClick()
}
