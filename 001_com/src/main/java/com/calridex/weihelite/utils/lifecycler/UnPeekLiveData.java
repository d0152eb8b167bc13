/*
 * Wraps each observer so it passes on only values whose version is newer than the one seen at
 * subscription. A map from observer to wrapper lets removeObserver find the object LiveData
 * actually holds.
 */
package com.calridex.weihelite.utils.lifecycler;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件型 LiveData：观察者只收到开始观察之后设置的值，不会收到之前的旧值。
 */
public class UnPeekLiveData<T> extends MutableLiveData<T> {
    private int version = 0;
    private final Map<Observer<? super T>, Observer<T>> wrappers = new HashMap<>();

    private Observer<T> wrap(Observer<? super T> observer) {
        // With version 3 at subscription, the stored value is skipped and the next setValue,
        // version 4, is the first one delivered.
        final int startVersion = version;
        Observer<T> wrapper = value -> {
            if (version > startVersion) observer.onChanged(value);
        };
        wrappers.put(observer, wrapper);
        return wrapper;
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, wrap(observer));
    }

    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        super.observeForever(wrap(observer));
    }

    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        Observer<T> wrapper = wrappers.remove(observer);
        // When LiveData removes a destroyed owner's observer, it passes the wrapper itself, so
        // that entry is found by value instead.
        if (wrapper == null) wrappers.values().remove(observer);
        super.removeObserver(wrapper != null ? wrapper : observer);
    }

    @Override
    public void setValue(T value) {
        version++;
        super.setValue(value);
    }
}
