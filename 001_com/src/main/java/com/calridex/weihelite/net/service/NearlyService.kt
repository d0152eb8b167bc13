/*
 * Declares Retrofit endpoints for reporting and clearing the user's location, listing nearby or
 * same-city users, and sending greetings. Every method returns LiveData of MicroResult, so the
 * Retrofit instance needs a call adapter that produces LiveData.
 */
package com.calridex.weihelite.net.service

import androidx.lifecycle.LiveData
import com.calridex.weihelite.microkernel.model.api.MicroResult
import com.calridex.weihelite.model.nearly.NearlyUser
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

interface NearlyService {

    /**
     * The caller builds the headers and body in full; this interface adds no fields or encoding of
     * its own.
     */
    @POST("chat/nearuser/add_user_location")
    fun postUserLocation(
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody
    ): LiveData<MicroResult<String>>

    /**
     * Unlike getNearlyUserList, this takes no page or pageSize query.
     */
    @GET("chat/samecity/get_samecity_user_list")
    fun getTheSameCityUserList(
        @Query("sex") sex: Int
    ): LiveData<MicroResult<List<NearlyUser>>>

    @GET("chat/nearuser/get_near_user_list")
    fun getNearlyUserList(
        @Query("sex") sex: Int, @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): LiveData<MicroResult<List<NearlyUser>>>

    @POST("chat/nearuser/send_greet_msg")
    fun sendGeetMsg(
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody
    ): LiveData<MicroResult<Void>>

    @POST("chat/nearuser/clear_user_location")
    fun clearUserLocation(
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody
    ): LiveData<MicroResult<String>>
}
