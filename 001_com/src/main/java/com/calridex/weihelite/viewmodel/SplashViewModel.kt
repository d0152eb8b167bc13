/*
 * Holds one fixed answer, computed when the ViewModel is created.
 */
package com.calridex.weihelite.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calridex.weihelite.microkernel.sp.MicroUserCache

/**
 * Auto-login is true when an earlier login left its access token in the cache.
 */
class SplashViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Read once at construction; a login or logout afterwards does not change it.
     */
    val autoLoginResult: LiveData<Boolean> =
        MutableLiveData(MicroUserCache(application).accessToken.isNotEmpty())
}
