/*
 * Subclasses supply createCall and may override toResource. The constructor starts the request,
 * and asLiveData exposes one LiveData that goes from LOADING to one final Resource.
 */
package com.calridex.weihelite.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.calridex.weihelite.model.Resource;
import com.calridex.weihelite.model.Result;

/**
 * 只走网络的请求：把服务器的 Result 转为 Resource（code 200 为成功）。
 */
public abstract class NetworkOnlyResource<ResultType, RequestType> {
    private final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();

    public NetworkOnlyResource() {
        // On the main thread, createCall runs inside this constructor, before any subclass field
        // is set; from another thread, fetch is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            fetch();
        } else {
            new Handler(Looper.getMainLooper()).post(this::fetch);
        }
    }

    private void fetch() {
        result.setValue(Resource.loading(null));
        LiveData<RequestType> source = createCall();
        // MediatorLiveData watches the source only while asLiveData() has an active observer, so
        // the answer is taken only once someone observes.
        result.addSource(source, response -> {
            // Detaching after the first answer means later emissions of the source are ignored.
            result.removeSource(source);
            result.setValue(toResource(response));
        });
    }

    /** A null or unexpected answer is a network error. */
    @SuppressWarnings("unchecked")
    protected Resource<ResultType> toResource(RequestType response) {
        if (!(response instanceof Result)) {
            return Resource.error(-1, "网络异常，请稍后重试", null);
        }
        Result<?> r = (Result<?>) response;
        if (r.getCode() == 200) {
            return Resource.success((ResultType) r.getResult());
        }
        return Resource.error(r.getCode(), r.getMessage(), null);
    }

    @NonNull
    protected abstract LiveData<RequestType> createCall();

    public LiveData<Resource<ResultType>> asLiveData() {
        return result;
    }
}
