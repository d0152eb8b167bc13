/*
 * Keeps a separate RetrofitClient built by HttpClientManager.newClient for the same server. It is
 * created on the first synchronized getInstance call, and every later context is ignored.
 */
package com.calridex.weihelite.net;

import android.content.Context;

public class HttpClientManagerWallet {
    private static HttpClientManagerWallet instance;
    private final RetrofitClient client;

    private HttpClientManagerWallet(Context context) {
        client = HttpClientManager.newClient(context);
    }

    public static synchronized HttpClientManagerWallet getInstance(Context context) {
        if (instance == null) instance = new HttpClientManagerWallet(context);
        return instance;
    }

    public RetrofitClient getClient() {
        return client;
    }
}
