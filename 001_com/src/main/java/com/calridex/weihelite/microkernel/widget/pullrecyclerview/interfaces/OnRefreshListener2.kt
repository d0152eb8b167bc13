package com.calridex.weihelite.microkernel.widget.pullrecyclerview.interfaces

interface OnRefreshListener2 {
    fun onRefresh()

    fun onLoadMore()
}
