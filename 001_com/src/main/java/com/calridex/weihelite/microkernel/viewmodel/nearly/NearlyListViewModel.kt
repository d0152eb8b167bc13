/*
 * Backs a nearby-users screen by passing its requests to NearlyTask and exposing the results to
 * observers. List loads feed three SingleSourceLiveData fields through setSource: a refresh stream
 * and a load-more stream for nearby users, and one for same-city users. Location upload and
 * clearing instead return NearlyTask's LiveData directly, so each caller observes its own call.
 */
package com.calridex.weihelite.microkernel.viewmodel.nearly

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.model.nearly.NearlyUser
import com.calridex.weihelite.task.NearlyTask
import com.calridex.weihelite.utils.SingleSourceLiveData

import java.math.BigDecimal

class NearlyListViewModel(application: Application) : AndroidViewModel(application) {

    private val nearlyTask = NearlyTask(application)

    val userNearbyRefreshResult = SingleSourceLiveData<Resource<List<NearlyUser>>>()
    val userNearbyMoreResult = SingleSourceLiveData<Resource<List<NearlyUser>>>()
    val userSameCityResult = SingleSourceLiveData<Resource<List<NearlyUser>>>()

    /**
     * A refresh always requests page 1 and ignores the page argument, while a load-more sends the
     * given page; for example, page 3 goes out with PAGE_SIZE 100. The two kinds of load land in
     * separate fields, so an observer can tell which kind a result belongs to.
     */
    fun getNearbyUserList(isRefresh: Boolean, page: Int, sex: Int) {
        if (isRefresh) {
            userNearbyRefreshResult.setSource(nearlyTask.getNearlyUserList(
                sex,
                1,
                PAGE_SIZE
            ))
        } else {
            userNearbyMoreResult.setSource(nearlyTask.getNearlyUserList(
                sex,
                page,
                PAGE_SIZE
            ))
        }

    }

    /**
     * Same-city loads send only the sex filter, with no page or page size.
     */
    fun getTheSameCityUserList(sex: Int){
        userSameCityResult.setSource(nearlyTask.getTheSameCityUserList(sex))
    }

    fun postUserLocation(longitude: BigDecimal,
                         latitude: BigDecimal,
                         province: String,
                         city: String,
                         county: String,
                         address: String): LiveData<Resource<String>> =
        nearlyTask.postUserLocation(
            longitude,
            latitude,
            province,
            city,
            county,
            address
        )

    fun clearUserLocation(): LiveData<Resource<String>> = nearlyTask.clearUserLocation()

    companion object {
        // This size is sent with every nearby-user request in this class.
        private const val PAGE_SIZE = 100
    }
}
