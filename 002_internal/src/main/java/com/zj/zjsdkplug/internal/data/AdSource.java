/*
 * count is public and mutable, so getCount returns whatever value was assigned last.
 */
package com.zj.zjsdkplug.internal.data;

/**
 * An ad slot as configured: how many ads one request should load.
 */
public class AdSource {
    public int count;

    public AdSource(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
