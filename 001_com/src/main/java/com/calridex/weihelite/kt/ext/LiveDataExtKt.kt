/*
 * Bridges a source LiveData of Resource<T> into a MediatorLiveData of Resource<R> for one request.
 * The mediator forwards errors itself with the data dropped and hands successes to doOnSuccess,
 * which is expected to set the mediator's value. The CanNull variants accept a missing source, and
 * the customMessage variants rewrite the error text.
 */
package com.calridex.weihelite.kt.ext

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.model.Status.ERROR
import com.calridex.weihelite.model.Status.LOADING
import com.calridex.weihelite.model.Status.SUCCESS

/**
 *  网络请求二次包装
 *  简单的逻辑,不需要再使用一次转换
 */
fun <T, R> MediatorLiveData<Resource<R>>.mediateResource(
    resultLiveData: LiveData<Resource<T>>,
    doOnSuccess: (Resource<T>) -> Unit
) {
    this.addSource(resultLiveData) { resource ->
        if (resource.status != LOADING) {
            this.removeSource(resultLiveData)
        }
        if (resource.status == ERROR) {
            // The error is rebuilt as Resource<R> with null data because the source's data has
            // type T; status, code and message carry over.
            this.value = Resource(resource.status, null, resource.code, resource.message)
        }
        if (resource.status == SUCCESS) {
            doOnSuccess(resource)
        }
    }
}

/**
 *  网络请求二次包装
 *  简单的逻辑,不需要再使用一次转换
 */
fun <T, R> MediatorLiveData<Resource<R>>.mediateResourceCanNull(
    data: LiveData<Resource<T>>?,
    doOnSuccess: (Resource<T>) -> Unit
) {
    data?.let {
        this.addSource(it) { resource ->
            if (resource.status != LOADING) {
                this.removeSource(it)
            }
            if (resource.status == ERROR) {
                this.value = Resource(resource.status, null, resource.code, resource.message)
            }
            if (resource.status == SUCCESS) {
                doOnSuccess(resource)
            }
        }
    } ?: doOnSuccess(Resource.success(null))
}

/**
 *  网络请求二次包装
 *  简单的逻辑,不需要再使用一次转换
 */
fun <T, R> MediatorLiveData<Resource<R>>.mediateResource(
    resultLiveData: LiveData<Resource<T>>,
    customMessage: (Resource<T>) -> String?,
    doOnSuccess: (Resource<T>) -> Unit
) {
    this.addSource(resultLiveData) { resource ->
        if (resource.status != LOADING) {
            this.removeSource(resultLiveData)
        }
        if (resource.status == ERROR) {
            // customMessage sees the whole error Resource, and its result replaces the original
            // message, even when that result is null.
            this.value =
                Resource(resource.status, null, resource.code, customMessage(resource))
        }
        if (resource.status == SUCCESS) {
            doOnSuccess(resource)
        }
    }
}

fun <T, R> MediatorLiveData<Resource<R>>.mediateResourceCanNull(
    data: LiveData<Resource<T>>?,
    customMessage: (Resource<T>) -> String?,
    doOnSuccess: (Resource<T>) -> Unit
) {
    data?.let {
        this.addSource(it) { resource ->
            if (resource.status != LOADING) {
                this.removeSource(it)
            }
            if (resource.status == ERROR) {
                this.value =
                    Resource(resource.status, null, resource.code, customMessage(resource))
            }
            if (resource.status == SUCCESS) {
                doOnSuccess(resource)
            }
        }
    } ?: doOnSuccess(Resource.success(null))
}
