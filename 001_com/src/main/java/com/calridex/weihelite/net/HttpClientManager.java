/*
 * Keeps one lazily built RetrofitClient pointed at the microkernel server. newClient lets the
 * sibling managers build identical clients.
 */
package com.calridex.weihelite.net;

import android.content.Context;

import com.calridex.weihelite.BuildConfig;

/**
 * Holds the app's main RetrofitClient. The other HttpClientManager* classes each hold their own
 * client built the same way.
 */
public class HttpClientManager {
    private static HttpClientManager instance;
    private final RetrofitClient client;

    private HttpClientManager(Context context) {
        client = newClient(context);
    }

    /**
     * An empty apiKey makes RetrofitClient sign with the plain MD5 path of EncryptUtil.
     */
    static RetrofitClient newClient(Context context) {
        String url = BuildConfig.MICROKERNEL_SERVER_URL;
        // The same URL fills all three URL slots. The application context keeps the long-lived
        // client from holding an Activity.
        return new RetrofitClient(context.getApplicationContext(), url, "", url, url, false);
    }

    /**
     * Synchronized so that two threads cannot both build a client. Only the first caller's context
     * is ever used.
     */
    public static synchronized HttpClientManager getInstance(Context context) {
        if (instance == null) instance = new HttpClientManager(context);
        return instance;
    }

    public RetrofitClient getClient() {
        return client;
    }
}
