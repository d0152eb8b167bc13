/*
 * Keeps a separate RetrofitClient built once by HttpClientManager.newClient for the same server.
 * getInstance is synchronized, and only the first context counts.
 */
package com.calridex.weihelite.net;

import android.content.Context;

public class HttpClientManagerUser {
    private static HttpClientManagerUser instance;
    private final RetrofitClient client;

    private HttpClientManagerUser(Context context) {
        client = HttpClientManager.newClient(context);
    }

    public static synchronized HttpClientManagerUser getInstance(Context context) {
        if (instance == null) instance = new HttpClientManagerUser(context);
        return instance;
    }

    public RetrofitClient getClient() {
        return client;
    }
}
