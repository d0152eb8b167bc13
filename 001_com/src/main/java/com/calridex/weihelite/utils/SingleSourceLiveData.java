/*
 * Forwards each value of the current source to its own observers.
 */
package com.calridex.weihelite.utils;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

/**
 * 只跟随一个数据源的 LiveData，设置新源时移除旧源。
 */
public class SingleSourceLiveData<T> extends MediatorLiveData<T> {
    private LiveData<T> lastSource;

    /** The present source; with setSource it lets Kotlin write {@code source = ...}. */
    @Nullable
    public LiveData<T> getSource() {
        return lastSource;
    }

    public void setSource(@Nullable LiveData<T> source) {
        // Setting the same source again does nothing, so its latest value is not delivered a
        // second time.
        if (source == lastSource) return;
        if (lastSource != null) removeSource(lastSource);
        lastSource = source;
        // A null source only detaches the old one; the last value stays.
        if (source != null) addSource(source, this::setValue);
    }
}
