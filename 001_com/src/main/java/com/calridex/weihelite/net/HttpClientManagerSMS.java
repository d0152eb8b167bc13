/*
 * Keeps its own RetrofitClient from HttpClientManager.newClient, so it shares the server but not
 * the client instance. It is created once in the synchronized getInstance.
 */
package com.calridex.weihelite.net;

import android.content.Context;

public class HttpClientManagerSMS {
    private static HttpClientManagerSMS instance;
    private final RetrofitClient client;

    private HttpClientManagerSMS(Context context) {
        client = HttpClientManager.newClient(context);
    }

    public static synchronized HttpClientManagerSMS getInstance(Context context) {
        if (instance == null) instance = new HttpClientManagerSMS(context);
        return instance;
    }

    public RetrofitClient getClient() {
        return client;
    }
}
