/*
 * Follows one LiveData source at a time and republishes each of its values through mapFunction.
 * setSource removes the old source before adding the new one, so values from a replaced source
 * stop arriving.
 */
package com.calridex.weihelite.utils;

import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

/**
 * 只跟随一个数据源，并把源的值经 mapFunction 转换后发出。
 */
public class SingleSourceMapLiveData<F, T> extends MediatorLiveData<T> {
    private final Function<F, T> mapFunction;
    private LiveData<F> lastSource;

    public SingleSourceMapLiveData(Function<F, T> mapFunction) {
        this.mapFunction = mapFunction;
    }

    public void setSource(@Nullable LiveData<F> source) {
        // Passing the current source again does nothing; passing null only detaches the old one.
        if (source == lastSource) return;
        if (lastSource != null) removeSource(lastSource);
        lastSource = source;
        if (source != null) addSource(source, f -> setValue(mapFunction.apply(f)));
    }
}
