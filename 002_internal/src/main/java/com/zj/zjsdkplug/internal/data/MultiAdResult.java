/*
 * ads may hold elements of any type. getAdCount treats a null list as zero ads rather than
 * throwing, and RequestMap keys these results by request.id.
 */
package com.zj.zjsdkplug.internal.data;

import com.zj.zjsdkplug.internal.model.AdRequest;

import java.util.List;

/**
 * A result holding several ads of one request.
 */
public class MultiAdResult extends AdResult {
    public final List<?> ads;

    public MultiAdResult(AdRequest request, List<?> ads) {
        super(request);
        this.ads = ads;
    }

    public int getAdCount() {
        return ads == null ? 0 : ads.size();
    }
}
