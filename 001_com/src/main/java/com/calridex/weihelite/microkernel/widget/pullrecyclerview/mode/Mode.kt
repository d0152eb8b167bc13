package com.calridex.weihelite.microkernel.widget.pullrecyclerview.mode

/** 下拉刷新 / 上拉加载更多 是否可用 */
enum class Mode {
    BOTH,
    REFRESH,
    LOADMORE,
    DISABLED
}
