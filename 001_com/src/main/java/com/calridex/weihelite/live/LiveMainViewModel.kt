/*
 * Exposes the user's live-streaming profit and the room list as LiveData of Resource, each backed
 * by one call on the live API service. Both resources are created once per view model, so every
 * observer of the same instance shares the same two LiveData objects.
 */
package com.calridex.weihelite.live

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.calridex.weihelite.microkernel.model.api.LivePageData
import com.calridex.weihelite.microkernel.model.api.MicroResult
import com.calridex.weihelite.microkernel.model.api.live.LiveProfitResult
import com.calridex.weihelite.microkernel.model.api.live.LiveRoomInfo
import com.calridex.weihelite.microkernel.model.api.live.QueryRoomParams
import com.calridex.weihelite.microkernel.net.service.LiveApiService
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.net.HttpClientManagerVideo
import com.calridex.weihelite.utils.NetworkMicroOnlyResource

/** The live-streaming profit of the signed-in user and the live rooms on air, each loaded when first observed. */
class LiveMainViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Must stay above the two resources: property initializers run from top to bottom, and both
     * createCall bodies read this field.
     */
    private val liveService = HttpClientManagerVideo.getInstance(application).client.createService(LiveApiService::class.java)

    val myProfitData: LiveData<Resource<LiveProfitResult>> =
        object : NetworkMicroOnlyResource<LiveProfitResult, MicroResult<LiveProfitResult>>() {
            override fun createCall(): LiveData<MicroResult<LiveProfitResult>> = liveService.getMyProfit()
        }.asLiveData()

    val liveRooms: LiveData<Resource<LivePageData<LiveRoomInfo>>> =
        object : NetworkMicroOnlyResource<LivePageData<LiveRoomInfo>, MicroResult<LivePageData<LiveRoomInfo>>>() {
            // Passes a fresh QueryRoomParams, which has no fields of its own.
            override fun createCall(): LiveData<MicroResult<LivePageData<LiveRoomInfo>>> = liveService.roomList(QueryRoomParams())
        }.asLiveData()
}
