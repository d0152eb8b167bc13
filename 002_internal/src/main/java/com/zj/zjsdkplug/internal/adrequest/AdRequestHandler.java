/*
 * Tracks the outcome of ad requests and sends each one either to a request map or to a cache
 * manager, depending on the request's isMapped flag. onSuccess and onFailure are synchronized, so
 * results coming back from threads made by newThread update the stores and notify the listener one
 * at a time. A mapped success is stored only if it is a MultiAdResult and timedOut is false. An
 * unmapped success is stored only if the cache manager still holds a valid entry for its id. The
 * query methods read requestMap and cacheManager, and a null store never blocks them.
 */
package com.zj.zjsdkplug.internal.adrequest;

import android.support.annotation.NonNull;

import com.zj.ad.AdSdk;
import com.zj.zjsdkplug.internal.cache.CacheManager;
import com.zj.zjsdkplug.internal.cache.RequestMap;
import com.zj.zjsdkplug.internal.data.AdResult;
import com.zj.zjsdkplug.internal.data.AdSource;
import com.zj.zjsdkplug.internal.data.MultiAdResult;
import com.zj.zjsdkplug.internal.model.AdRequest;
import com.zj.zjsdkplug.internal.util.Logger;

public abstract class AdRequestHandler {
    public static final String LOG_TAG = "ARH";
    public interface Listener {
        void onReady(AdRequest request);

        void onError(AdRequest request, int ret, String msg);
    }

    public interface ExtendedListener extends Listener {
        void onLoaded(AdRequest request, int adCount);
    }

    public interface ResultFactory {
        AdResult createResult(AdRequest request, AdRequestHandler handler);
    }

    public AdSource dataCache;
    public RequestMap requestMap;

    public CacheManager cacheManager;

    public volatile boolean loading = false;

    /**
     * Starts true, so a mapped success is thrown away until some caller sets this to false; reset
     * puts it back to true.
     */
    public volatile boolean timedOut = true;

    public volatile boolean paused = false;

    public volatile boolean loaded = false;

    /**
     * Holds the code and message from the last onFailure call; neither onSuccess nor reset clears
     * them.
     */
    public int errorCode;
    public String errorMessage;

    public volatile boolean enabled = true;

    public Listener listener;

    // Creates a non-daemon request thread with normal priority
    public Thread newThread(String name, Runnable runnable) {
        // Uses the security manager's thread group when one is installed, otherwise the caller's
        // group.
        final SecurityManager securityManager = System.getSecurityManager();
        final ThreadGroup group = securityManager != null
                ? securityManager.getThreadGroup()
                : Thread.currentThread().getThreadGroup();

        // A name argument of "banner" gives a thread called "AdSdk-req-banner"; a stack size of 0
        // tells the Thread constructor to use the default.
        final Thread result = new Thread(group, runnable,
                AdSdk.class.getSimpleName() + "-req-" + name, 0 /* stack size */);
        // A new thread takes its daemon flag and priority from the thread that creates it, so both
        // are reset here.
        if (result.isDaemon()) result.setDaemon(false);

        if (result.getPriority() != Thread.NORM_PRIORITY) {
            result.setPriority(Thread.NORM_PRIORITY);
            result.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(@NonNull final Thread t, @NonNull final Throwable e) {
                    Logger.logThrowable(e);
                }
            });
        }
        return result;
    }

    public void setListener(final Listener listener) {
        this.listener = listener;
    }

    public synchronized void onFailure(
            final AdRequest request, final int errorCode, final String errorMessage) {

        // A mapped failure only drops the id from the request map. An unmapped failure both
        // removes the id and marks it done in the cache manager.
        if (request.isMapped) {
            if (requestMap != null) {
                requestMap.remove(request.id);
            } else {
                Logger.debug(LOG_TAG, "map==null");
            }
        } else {
            cacheManager.remove(request.id);
            cacheManager.markDone(request.id);
        }

        // These are stored before the listener runs, so the listener can read them through this
        // handler.
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;

        if (listener != null) {
            listener.onError(request, errorCode, errorMessage);
        }
    }

    public synchronized void onSuccess(final AdRequest request, AdResult result) {
        if (request.isMapped) {
            if (requestMap != null) {
                if (result instanceof MultiAdResult) {
                    // The early return keeps a stored result from reaching the removal below. Only
                    // the mapped path with a timely MultiAdResult skips removal.
                    if (!timedOut) {
                        requestMap.put((MultiAdResult) result);
                        if (listener instanceof ExtendedListener) {
                            MultiAdResult dataResult = (MultiAdResult) result;
                            ((ExtendedListener) listener).onLoaded(request, dataResult.getAdCount());
                        }
                        return;
                    } else {
                        Logger.debug(LOG_TAG, "h[" + request.id + "].timeout, ignore");
                    }
                } else {
                    Logger.debug(LOG_TAG, "instanceof error");
                }
                // Reached when the result came too late or had the wrong type, so the pending id
                // is dropped instead of staying in the map.
                requestMap.remove(request.id);
            } else {
                Logger.debug(LOG_TAG, "map is null");
            }
        } else {
            // Both checks must pass; an id already removed by onFailure or by the cache manager
            // makes the result be ignored.
            final boolean isValid = cacheManager.contains(request.id) && cacheManager.isValid(request.id);
            if (isValid) {
                // Clamps the count to at least one: a configured count of 0 or -2 stores 1, and a
                // count of 3 stores 3.
                cacheManager.put(request.id, Math.max(1, request.config.getCount()), result);
                if (listener != null){
                    Logger.verbose(LOG_TAG, "ret" + request.id + " loaded");
                    listener.onReady(request);
                }
            } else {
                Logger.verbose(LOG_TAG, "ret " + request.id + " not valid");
            }
        }
    }

    public synchronized void setPaused(final boolean paused) {
        this.paused = paused;
    }

    /**
     * True when the map is ready (or there is none) and the cache has entries and is not busy. For
     * example, a null requestMap and a cache holding 2 entries that is not busy gives true.
     */
    public boolean canLoad() {
        return isCacheAvailable() && hasRemaining();
    }

    /**
     * The opposite cache test from canLoad: the cache must be empty and not busy, and the map must
     * be idle.
     */
    public boolean canShow() {
        return isCacheEmpty() && isMapAvailable();
    }

    public boolean isCacheAvailable() {
        return requestMap != null ? requestMap.isReady() : true;
    }

    public boolean isMapAvailable() {
        return requestMap != null ? requestMap.isIdle() : true;
    }

    public boolean hasRemaining() {
        // && binds tighter than ||, so a null cacheManager gives true. Otherwise the result needs
        // size > 0 and not busy.
        return cacheManager == null
                || cacheManager.size() > 0 && !cacheManager.isBusy();
    }

    public boolean isCacheEmpty() {
        return cacheManager == null
                || cacheManager.size() == 0 && !cacheManager.isBusy();
    }

    /**
     * Leaves loaded, paused, enabled and the stored error untouched.
     */
    public void reset() {
        timedOut = true;
        loading = false;
    }
}
