// Example that does the ZJ ad SDK host's part for its plug-in (com.zj.zjsdkplug.internal), which nothing in the
// app calls: it sets up the plug-in's context, starts the BeiZi and ZjDsp sub-SDKs through BeiZiInit and ZjDspInit,
// and loads ads through AdRequestHandler: an unmapped request into the CacheManager, a mapped one into the
// RequestMap unless it times out first.
package com.zj.ad;

import android.content.Context;

import com.zj.zjsdkplug.internal.adrequest.AdRequestHandler;
import com.zj.zjsdkplug.internal.cache.CacheManager;
import com.zj.zjsdkplug.internal.cache.RequestMap;
import com.zj.zjsdkplug.internal.core.SdkContext;
import com.zj.zjsdkplug.internal.data.AdResult;
import com.zj.zjsdkplug.internal.data.MultiAdResult;
import com.zj.zjsdkplug.internal.model.AdRequest;
import com.zj.zjsdkplug.internal.sdkinit.BeiZiInit;
import com.zj.zjsdkplug.internal.sdkinit.ZjDspInit;

import java.util.List;

public final class ZjSdkHost extends AdRequestHandler {
    /** The ad network behind a slot: the ads one request gets (none: empty or null). */
    public interface Source {
        List<?> fetch(AdRequest request) throws Exception;
    }

    private final Source source;
    private final long timeoutMillis;

    public static void init(Context context, String appId, String beiZiAppId, String dspAppId, boolean debug) {
        SdkContext.Holder.getInstance().init(context, appId, debug);
        BeiZiInit.initSdk(beiZiAppId, true);
        ZjDspInit.initSdk(dspAppId, null);
    }

    public ZjSdkHost(Source source, long timeoutMillis, Listener listener) {
        this.source = source;
        this.timeoutMillis = timeoutMillis;
        requestMap = new RequestMap();
        cacheManager = new CacheManager();
        setListener(listener);
    }

    /** Starts one request on its own thread; a mapped one that has no answer within the timeout fails. */
    public void load(AdRequest request) {
        if (!enabled || paused) return;
        loading = true;
        if (request.isMapped) timedOut = false;
        else cacheManager.add(request.id);
        Thread worker = newThread(request.id, () -> {
            try {
                List<?> ads = source.fetch(request);
                if (ads == null || ads.isEmpty()) onFailure(request, -1, "no ad");
                else onSuccess(request, request.isMapped ? new MultiAdResult(request, ads) : new AdResult(request));
                loaded = true;
            } catch (Exception e) {
                onFailure(request, -2, String.valueOf(e.getMessage()));
            }
            loading = false;
        });
        worker.start();
        if (request.isMapped) newThread(request.id + "-timeout", () -> {
            try {
                worker.join(timeoutMillis);
            } catch (InterruptedException ignored) {
            }
            if (worker.isAlive()) {
                reset();
                onFailure(request, -3, "timeout");
            }
        }).start();
    }
}
