/*
 * Fetches the picture ads for a page position through the news task and publishes them on one
 * LiveData that screens observe.
 */
package com.calridex.weihelite.microkernel.viewmodel.discovery

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.calridex.weihelite.microkernel.model.api.discovery.Advertisement
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.task.NewsTask
import com.calridex.weihelite.utils.SingleSourceLiveData

/** Discovery content: the picture ads placed at a given position of a page. */
class DiscoveryViewModel(application: Application) : AndroidViewModel(application) {
    private val newsTask = NewsTask(application)

    /**
     * Observers keep this same LiveData across calls while the request behind it changes.
     */
    @JvmField
    val scAdvertisementListResult = SingleSourceLiveData<Resource<List<Advertisement>>>()

    /**
     * Each call gives the LiveData a new source from getSafeCenterBanner for that position,
     * replacing the one before.
     */
    fun getAdvertisementListByPos(pos: Int) = scAdvertisementListResult.setSource(newsTask.getSafeCenterBanner(pos))
}
