/*
 * Holds two LiveData channels shared by the fragments of one activity: the current search text and
 * a requested page category, each written only through its method below and exposed read-only.
 */
package com.calridex.weihelite.search.feature.searchresult.common.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * 实现数据的共享，可以在不同的Fragment间共享数据
 */
class SearchNotifyViewModel(application: Application) : AndroidViewModel(application) {

    private val _searchContentLiveData: MutableLiveData<String> = MutableLiveData()
    val searchContentLiveData: LiveData<String> get() = _searchContentLiveData

    private val _switchPagerLiveData: MutableLiveData<Int> = MutableLiveData()
    val switchPagerLiveData: LiveData<Int> get() = _switchPagerLiveData

    /**
     * Setting value must happen on the main thread and notifies active observers even when the
     * text is unchanged.
     */
    fun searchContentUpdate(searchContent: String) {
        _searchContentLiveData.value = searchContent
    }

    fun switchPager(pageCategory: Int) {
        _switchPagerLiveData.value = pageCategory
    }
}
