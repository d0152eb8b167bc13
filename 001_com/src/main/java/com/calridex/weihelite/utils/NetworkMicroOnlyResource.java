package com.calridex.weihelite.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.calridex.weihelite.microkernel.model.api.MicroResult;
import com.calridex.weihelite.model.Resource;

/**
 * 只走网络的请求：先发 LOADING，再把服务器的 MicroResult 转为 Resource（domainCode 2000 为成功）。
 */
public abstract class NetworkMicroOnlyResource<ResultType, RequestType> {
    private final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();

    public NetworkMicroOnlyResource() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            fetch();
        } else {
            new Handler(Looper.getMainLooper()).post(this::fetch);
        }
    }

    @SuppressWarnings("unchecked")
    private void fetch() {
        result.setValue(Resource.loading(null));
        LiveData<RequestType> source = createCall();
        result.addSource(source, response -> {
            result.removeSource(source);
            if (!(response instanceof MicroResult)) {
                result.setValue(Resource.error(-1, "网络异常，请稍后重试", null));
                return;
            }
            MicroResult<?> micro = (MicroResult<?>) response;
            if (micro.getDomainCode() == 2000) {
                Resource<ResultType> success = Resource.success((ResultType) micro.getData());
                success.count = micro.getCount();
                result.setValue(success);
            } else {
                result.setValue(Resource.error(micro.getDomainCode(), micro.getMessage(), null));
            }
        });
    }

    @NonNull
    protected abstract LiveData<RequestType> createCall();

    public LiveData<Resource<ResultType>> asLiveData() {
        return result;
    }
}
