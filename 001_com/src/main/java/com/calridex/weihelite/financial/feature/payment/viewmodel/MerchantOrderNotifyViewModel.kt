/*
 * Shares a selected page category with observers through a read-only LiveData; only switchPager
 * writes it.
 */
package com.calridex.weihelite.financial.feature.payment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MerchantOrderNotifyViewModel : ViewModel() {

    private val _switchPagerLiveData = MutableLiveData<Int>()

    val switchPagerLiveData: LiveData<Int> = _switchPagerLiveData

    fun switchPager(
        pageCategory: Int
    ) {
        // Assigning value directly must happen on the main thread.
        _switchPagerLiveData.value = pageCategory
    }
}
