/*
 * Keeps a separate RetrofitClient, built lazily through HttpClientManager.newClient for the same
 * server. Its synchronized getInstance ignores contexts passed after the first.
 */
package com.calridex.weihelite.net;

import android.content.Context;

public class HttpClientManagerPay {
    private static HttpClientManagerPay instance;
    private final RetrofitClient client;

    private HttpClientManagerPay(Context context) {
        client = HttpClientManager.newClient(context);
    }

    public static synchronized HttpClientManagerPay getInstance(Context context) {
        if (instance == null) instance = new HttpClientManagerPay(context);
        return instance;
    }

    public RetrofitClient getClient() {
        return client;
    }
}
