/*
 * Keeps its own lazily built RetrofitClient from HttpClientManager.newClient, so it uses the same
 * server but is a separate instance. Its synchronized getInstance ignores every context after the
 * first.
 */
package com.calridex.weihelite.net;

import android.content.Context;

public class HttpClientManagerChat {
    private static HttpClientManagerChat instance;
    private final RetrofitClient client;

    private HttpClientManagerChat(Context context) {
        client = HttpClientManager.newClient(context);
    }

    public static synchronized HttpClientManagerChat getInstance(Context context) {
        if (instance == null) instance = new HttpClientManagerChat(context);
        return instance;
    }

    public RetrofitClient getClient() {
        return client;
    }
}
