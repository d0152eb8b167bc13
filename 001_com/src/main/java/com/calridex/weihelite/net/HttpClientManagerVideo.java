/*
 * Keeps its own lazily built RetrofitClient from HttpClientManager.newClient against the same
 * server. Its synchronized getInstance uses only the first caller's context.
 */
package com.calridex.weihelite.net;

import android.content.Context;

public class HttpClientManagerVideo {
    private static HttpClientManagerVideo instance;
    private final RetrofitClient client;

    private HttpClientManagerVideo(Context context) {
        client = HttpClientManager.newClient(context);
    }

    public static synchronized HttpClientManagerVideo getInstance(Context context) {
        if (instance == null) instance = new HttpClientManagerVideo(context);
        return instance;
    }

    public RetrofitClient getClient() {
        return client;
    }
}
