/*
 * The getters return null and false until init runs. init keeps the application context rather
 * than the one passed in, so an Activity passed to it is not held. The nested Holder creates the
 * instance only when its getInstance is first called.
 */
package com.zj.zjsdkplug.internal.core;

import android.content.Context;

/**
 * The SDK's process-wide state, set once by init.
 */
public class SdkContext {
    private Context context;
    private String appId;
    private boolean debug;

    public static class Holder {
        private static final SdkContext INSTANCE = new SdkContext();

        public static SdkContext getInstance() {
            return INSTANCE;
        }
    }

    public void init(Context context, String appId, boolean debug) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.debug = debug;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isDebug() {
        return debug;
    }
}
