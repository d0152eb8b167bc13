package com.calridex.weihelite.kt.ext

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.calridex.weihelite.model.Resource

/** 与 Resource.doSuccess 相同，写成 doSuccess(resource) { } 的形式 */
inline fun <T> doSuccess(resource: Resource<T>, onSuccess: (t: T) -> Unit) = resource.doSuccess(onSuccess)

/** 与 Resource.doSuccessDataCanNull 相同 */
inline fun <T> doSuccessDataCanNull(resource: Resource<T>, onSuccess: (t: T?) -> Unit) =
    resource.doSuccessDataCanNull(onSuccess)

/** mediator.mediateResource(source, doOnSuccess) 的函数形式 */
fun <T, R> mediateResource(
    mediator: MediatorLiveData<Resource<R>>,
    source: LiveData<Resource<T>>,
    doOnSuccess: (Resource<T>) -> Unit
) = mediator.mediateResource(source, doOnSuccess)

/** mediator.mediateResourceCanNull(source, doOnSuccess) 的函数形式 */
fun <T, R> mediateResourceCanNull(
    mediator: MediatorLiveData<Resource<R>>,
    source: LiveData<Resource<T>>?,
    doOnSuccess: (Resource<T>) -> Unit
) = mediator.mediateResourceCanNull(source, doOnSuccess)
