/*
 * add marks an id as loading, and put queues the result and calls markDone. markDone turns loading
 * to false without removing the id, so contains stays true afterwards. Every method synchronizes
 * on the instance, so calls from different loading threads run one at a time.
 */
package com.zj.zjsdkplug.internal.cache;

import com.zj.zjsdkplug.internal.data.AdResult;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * Tracks unmapped requests by id (loading until markDone) and queues the results they loaded, a
 * result once per ad it may serve.
 */
public class CacheManager {
    private final Map<String, Boolean> loading = new HashMap<>();
    private final Map<String, Deque<AdResult>> results = new HashMap<>();

    public synchronized void add(String id) {
        loading.put(id, true);
    }

    public synchronized boolean contains(String id) {
        return loading.containsKey(id);
    }

    // Still loading, so a result is wanted
    public synchronized boolean isValid(String id) {
        return Boolean.TRUE.equals(loading.get(id));
    }

    public synchronized void markDone(String id) {
        // An id that was never added stays absent, so put alone never makes contains true for it.
        if (loading.containsKey(id)) loading.put(id, false);
    }

    public synchronized void put(String id, int count, AdResult result) {
        Deque<AdResult> queue = results.get(id);
        if (queue == null) results.put(id, queue = new ArrayDeque<>());
        // For example, put(id, 2, r) on an empty queue leaves [r, r], and size then counts 2.
        for (int i = 0; i < count; i++) queue.add(result);
        markDone(id);
    }

    public synchronized void remove(String id) {
        results.remove(id);
    }

    // Number of ads that can still be served
    public synchronized int size() {
        int size = 0;
        for (Deque<AdResult> queue : results.values()) size += queue.size();
        return size;
    }

    // A request is still loading
    public synchronized boolean isBusy() {
        // Any id that was added but not yet marked done keeps this true.
        return loading.containsValue(true);
    }
}
