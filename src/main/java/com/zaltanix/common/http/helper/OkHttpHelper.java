/*
 * Builds one OkHttpClient lazily and hands that same instance to every caller. The client uses a
 * 15-second connect timeout and 30-second read and write timeouts.
 */
package com.zaltanix.common.http.helper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttpClient that the HTTP clients and the WebSocket share.
 */
public class OkHttpHelper {

    private static OkHttpClient okHttpClient;

    /**
     * Synchronized, so two first calls at the same time cannot build two clients.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }
}
