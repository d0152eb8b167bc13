/*
 * Keeps a separate RetrofitClient built by HttpClientManager.newClient for the same server. It is
 * created on the first synchronized getInstance call, and any later contexts are ignored.
 */
package com.calridex.weihelite.net;

import android.content.Context;

public class HttpClientManagerLife {
    private static HttpClientManagerLife instance;
    private final RetrofitClient client;

    private HttpClientManagerLife(Context context) {
        client = HttpClientManager.newClient(context);
    }

    public static synchronized HttpClientManagerLife getInstance(Context context) {
        if (instance == null) instance = new HttpClientManagerLife(context);
        return instance;
    }

    public RetrofitClient getClient() {
        return client;
    }
}
