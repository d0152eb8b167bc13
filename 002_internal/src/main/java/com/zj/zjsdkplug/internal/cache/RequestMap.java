/*
 * put keys each result by its request's id, so a second result for the same id replaces the first,
 * and a null result throws NullPointerException. isReady and isIdle are exact opposites, and both
 * are read under the instance lock.
 */
package com.zj.zjsdkplug.internal.cache;

import com.zj.zjsdkplug.internal.data.MultiAdResult;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Results of mapped requests by request id, kept until they are removed.
 */
public class RequestMap {
    private final Map<String, MultiAdResult> results = new LinkedHashMap<>();

    public synchronized void put(MultiAdResult result) {
        results.put(result.request.id, result);
    }

    public synchronized void remove(String id) {
        results.remove(id);
    }

    // A loaded result is waiting to be used
    public synchronized boolean isReady() {
        return !results.isEmpty();
    }

    // No result is held
    public synchronized boolean isIdle() {
        return results.isEmpty();
    }
}
