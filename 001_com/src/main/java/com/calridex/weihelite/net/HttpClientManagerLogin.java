/*
 * Keeps its own RetrofitClient, built once by HttpClientManager.newClient against the same server.
 * getInstance is synchronized and only uses the first caller's context.
 */
package com.calridex.weihelite.net;

import android.content.Context;

public class HttpClientManagerLogin {
    private static HttpClientManagerLogin instance;
    private final RetrofitClient client;

    private HttpClientManagerLogin(Context context) {
        client = HttpClientManager.newClient(context);
    }

    public static synchronized HttpClientManagerLogin getInstance(Context context) {
        if (instance == null) instance = new HttpClientManagerLogin(context);
        return instance;
    }

    public RetrofitClient getClient() {
        return client;
    }
}
