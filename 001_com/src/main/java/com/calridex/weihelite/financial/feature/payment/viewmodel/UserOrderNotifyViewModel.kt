/*
 * Relays a page-category number between components sharing this ViewModel: switchPager writes it
 * and observers of switchPagerLiveData receive it.
 */
package com.calridex.weihelite.financial.feature.payment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class UserOrderNotifyViewModel : ViewModel() {
    private val mutableSwitchPagerLiveData = MutableLiveData<Int>()
    val switchPagerLiveData: LiveData<Int>
        get() = mutableSwitchPagerLiveData

    fun switchPager(pageCategory: Int) {
        // Uses setValue, so it must be called on the main thread.
        mutableSwitchPagerLiveData.value = pageCategory
    }
}
