/*
 * Lets Retrofit service methods return LiveData: it handles only LiveData return types and hands
 * the inner type to LiveDataCallAdapter.
 */
package com.calridex.weihelite.net;

import androidx.lifecycle.LiveData;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * 返回值类型为 LiveData 的 retrofit2.CallAdapter.Factory 实现
 */
public class LiveDataCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(final Type returnType, final Annotation[] annotations, final Retrofit retrofit) {
        if (getRawType(returnType) != LiveData.class) {
            // Returning null tells Retrofit this factory declines, so other adapters get the
            // method.
            return null;
        }

        // For example, LiveData<MicroResult<BQYKeys>> yields MicroResult<BQYKeys>, which becomes
        // the response type; a raw LiveData fails this cast.
        final Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new LiveDataCallAdapter<>(observableType);
    }
}
