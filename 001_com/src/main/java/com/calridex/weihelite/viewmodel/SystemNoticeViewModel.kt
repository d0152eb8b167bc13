/*
 * Loads the system notice list in pages of ten and sends a pull-to-refresh and a load-more into
 * two separate LiveData streams, so the screen can handle them apart. Each call hands the chosen
 * stream the LiveData returned by AppTask, and the caller keeps track of the page number.
 */
package com.calridex.weihelite.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.model.SystemNoticeItem
import com.calridex.weihelite.task.AppTask
import com.calridex.weihelite.utils.SingleSourceLiveData

/**
 * 功能：系统消息ViewModel
 */
class SystemNoticeViewModel(application: Application) : AndroidViewModel(application) {
    private val appTask: AppTask = AppTask(application)

    //下拉刷新
    val sysNoticeListRefreshResult = SingleSourceLiveData<Resource<List<SystemNoticeItem>>>()

    //上拉加载（一次请求10条数据）
    val sysNoticeListMoreResult = SingleSourceLiveData<Resource<List<SystemNoticeItem>>>()

    //获取消息列表返回的结果(下啦刷新)

    //获取消息列表返回的结果（上拉加载）

    /**
     * 获取系统消息
     * @param page 页码
     * @param isRefresh 是否下拉刷新
     */
    fun getSystemNoticeList(page: Int, isRefresh:Boolean) {
        // A refresh ignores the page argument and always asks for page 1.
        if(isRefresh){
            sysNoticeListRefreshResult.setSource(appTask.getSystemNoticeList(1, PAGE_SIZE))
        }else{
            sysNoticeListMoreResult.setSource(appTask.getSystemNoticeList(page, PAGE_SIZE))
        }
    }

    companion object {
        /**
         * 一次搜索的条数
         */
        private const val PAGE_SIZE = 10
    }

}
