/*
 * CacheManager queues these and MultiAdResult extends this class; request fixes which request a
 * result answers.
 */
package com.zj.zjsdkplug.internal.data;

import com.zj.zjsdkplug.internal.model.AdRequest;

/**
 * What a finished request loaded, tied to that request.
 */
public class AdResult {
    public final AdRequest request;

    public AdResult(AdRequest request) {
        this.request = request;
    }
}
