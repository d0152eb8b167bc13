/*
 * Exposes the nearby-user requests of NearlyService as LiveData of Resource, one request per
 * method. Each method builds an anonymous NetworkMicroOnlyResource whose createCall issues the
 * Retrofit call, and asLiveData hands the wrapped result to the caller. The location, clearing and
 * greeting requests put their arguments in one map, which feeds both EncryptUtil's header builder
 * and a form body. The two list queries pass their arguments straight to the service. The service
 * is created once per NearlyTask, from HttpClientManagerChat's client.
 */
package com.calridex.weihelite.task

import android.content.Context

import androidx.lifecycle.LiveData

import com.calridex.weihelite.microkernel.model.api.MicroResult
import com.calridex.weihelite.microkernel.net.util.EncryptUtil
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.model.nearly.NearlyUser
import com.calridex.weihelite.net.HttpClientManagerChat
import com.calridex.weihelite.net.RetrofitUtil
import com.calridex.weihelite.net.service.NearlyService
import com.calridex.weihelite.utils.NetworkMicroOnlyResource

import java.math.BigDecimal

class NearlyTask(
    val context: Context
) {
    /**
     * Built when the task is constructed, so every request from this instance goes through the
     * same service object.
     */
    private val nearlyService: NearlyService = HttpClientManagerChat.getInstance(context)
        .client.createService(NearlyService::class.java)

    fun postUserLocation(
        longitude: BigDecimal,
        latitude: BigDecimal,
        province: String,
        city: String,
        county: String,
        address: String
    ): LiveData<Resource<String>> {

        return object : NetworkMicroOnlyResource<String, MicroResult<String>>() {
            override fun createCall(): LiveData<MicroResult<String>> {
                // BigDecimal.toString can use exponent form: for example, a coordinate held as new
                // BigDecimal("1E+2") is sent as "1E+2", not "100".
                val params = HashMap<String, String>()
                with(params) {
                    // 经度
                    put("longitude", longitude.toString())
                    // 纬度
                    put("latitude", latitude.toString())
                    // 省
                    put("province", province)
                    // 市
                    put("city", city)
                    // 县 区
                    put("county", county)
                    // 详细地址
                    put("address", address)
                }
                // Headers and form body come from the same map, so any new field must be put into
                // params before this call, or the two will disagree.
                return nearlyService.postUserLocation(
                    EncryptUtil.getEncryptHeaderMap(params),
                    RetrofitUtil.createFormBodyRequest(params)
                )
            }
        }.asLiveData()
    }

    fun clearUserLocation(): LiveData<Resource<String>> {

        return object : NetworkMicroOnlyResource<String, MicroResult<String>>() {
            override fun createCall(): LiveData<MicroResult<String>> {
                val params = HashMap<String, String>()
                // The map stays empty, yet it still goes through both builders, so the request
                // carries the generated headers and an empty form body.
                return nearlyService.clearUserLocation(
                    EncryptUtil.getEncryptHeaderMap(params),
                    RetrofitUtil.createFormBodyRequest(params)
                )
            }
        }.asLiveData()
    }

    fun getNearlyUserList(
        sex: Int,
        page: Int,
        pageSize: Int
    ): LiveData<Resource<List<NearlyUser>>> {

        return object : NetworkMicroOnlyResource<List<NearlyUser>, MicroResult<List<NearlyUser>>>() {
            override fun createCall(): LiveData<MicroResult<List<NearlyUser>>> {

                // Sex and paging values go through unchanged, with no encrypted headers or form
                // body, unlike the posting requests.
                return nearlyService.getNearlyUserList(sex, page, pageSize)
            }
        }.asLiveData()
    }

    fun getTheSameCityUserList(
        sex: Int
    ): LiveData<Resource<List<NearlyUser>>> {

        return object : NetworkMicroOnlyResource<List<NearlyUser>, MicroResult<List<NearlyUser>>>() {
            override fun createCall(): LiveData<MicroResult<List<NearlyUser>>> {

                return nearlyService.getTheSameCityUserList(sex)
            }
        }.asLiveData()
    }

    /**
     * Void means a successful call delivers no data, only the Resource wrapper around it.
     */
    fun sendGeetMsg(toUserId: String, msgContent: String, fromSource: Int): LiveData<Resource<Void>> {

        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {
            override fun createCall(): LiveData<MicroResult<Void>> {

                val params = HashMap<String, String>()
                // fromSource is sent as its decimal string; for example, 3 becomes "3".
                with(params) {
                    // 用戶ID
                    put("toUserId", toUserId)
                    // 消息内容
                    put("msgContent", msgContent)
                    // 消息source
                    put("fromSource", fromSource.toString())
                }
                return nearlyService.sendGeetMsg(
                    EncryptUtil.getEncryptHeaderMap(params),
                    RetrofitUtil.createFormBodyRequest(params)
                )
            }
        }.asLiveData()
    }
}
