/*
 * Holds two String event streams, for care additions and removals, that screens sharing this
 * AndroidViewModel can post and observe.
 */
package com.calridex.weihelite.shortvideo.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.calridex.weihelite.utils.lifecycler.UnPeekLiveData

class SVSharedViewModel(application: Application) :
    AndroidViewModel(application) {
    val careAddEvent = UnPeekLiveData<String>()
    val careRemoveEvent = UnPeekLiveData<String>()
}
