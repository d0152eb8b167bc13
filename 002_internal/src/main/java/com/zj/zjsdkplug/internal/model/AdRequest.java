/*
 * All three fields are final. id is the key RequestMap stores a result under, isMapped chooses
 * between RequestMap and CacheManager, and config carries the AdSource for the load.
 */
package com.zj.zjsdkplug.internal.model;

import com.zj.zjsdkplug.internal.data.AdSource;

/**
 * One ad load. A mapped request hands its result to the RequestMap, any other to the CacheManager.
 */
public class AdRequest {
    public final String id;
    public final boolean isMapped;
    public final AdSource config;

    public AdRequest(String id, boolean isMapped, AdSource config) {
        this.id = id;
        this.isMapped = isMapped;
        this.config = config;
    }
}
