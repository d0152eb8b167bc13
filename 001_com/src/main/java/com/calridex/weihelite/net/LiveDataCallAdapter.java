/*
 * Turns a Retrofit Call into LiveData. adapt wraps the call, onActive enqueues it on the first
 * activation only, and the callback posts the body or null to observers.
 */
package com.calridex.weihelite.net;

import androidx.lifecycle.LiveData;

import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs the call once, when the LiveData first becomes active, and posts the body. A failed call
 * posts null.
 */
public class LiveDataCallAdapter<R> implements CallAdapter<R, LiveData<R>> {
    private final Type responseType;

    public LiveDataCallAdapter(Type responseType) {
        this.responseType = responseType;
    }

    @Override
    public Type responseType() {
        return responseType;
    }

    @Override
    public LiveData<R> adapt(Call<R> call) {
        return new LiveData<R>() {
            private final AtomicBoolean started = new AtomicBoolean(false);

            @Override
            protected void onActive() {
                super.onActive();
                // compareAndSet runs the call once per LiveData, so later activations, such as
                // coming back from the background, keep the posted value. Enqueuing again would be
                // refused, because a Call can run only once.
                if (started.compareAndSet(false, true)) {
                    call.enqueue(new Callback<R>() {
                        @Override
                        public void onResponse(Call<R> call, Response<R> response) {
                            // An error response such as HTTP 500 has a null body, so observers get
                            // null just as they do for a network failure.
                            postValue(response.body());
                        }

                        @Override
                        public void onFailure(Call<R> call, Throwable throwable) {
                            postValue(null);
                        }
                    });
                }
            }
        };
    }
}
