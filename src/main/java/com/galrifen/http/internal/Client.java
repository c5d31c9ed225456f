/*
 * Enum singleton that builds one OkHttp client builder when INSTANCE is created and hands every
 * caller that same mutable builder.
 */
package com.galrifen.http.internal;

import okhttp3.OkHttpClient;

public enum Client {

    INSTANCE;

    private OkHttpClient.Builder client;

    Client() {
        client = new OkHttpClient().newBuilder();
        client.hostnameVerifier((hostname, session) -> true);
    }

    public OkHttpClient.Builder getInstance() {
        return client;
    }
}
