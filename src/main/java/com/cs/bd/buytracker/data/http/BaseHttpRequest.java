/*
 * Builds a Retrofit service proxy whose interface type is read from the subclass's generic
 * argument. It uses the client and base URL the subclass supplies and a Gson converter. create()
 * assumes the subclass directly extends BaseHttpRequest with a concrete type argument; otherwise
 * the cast of the generic superclass fails.
 */
package com.cs.bd.buytracker.data.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.ParameterizedType;
import java.util.Objects;

import gsonconverter.GsonConverterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public abstract class BaseHttpRequest<T> {

    static final int DEFAULT_CONNECT_TIMEOUT_SECS = 15;
    static final int DEFAULT_READ_TIMEOUT_SECS = 15;
    static final int DEFAULT_WRITE_TIMEOUT_SECS = 15;
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes.
     */
    static final int MAX_CACHE_SIZE = 5 * 1024 * 1024;

    public T create() {
        final Class<T> cls = (Class<T>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];

        Gson gson = new GsonBuilder().create();
        final Retrofit.Builder builder = new Retrofit.Builder();
        OkHttpClient client = getClient();
        // Fails early with a clear message instead of inside Retrofit's builder.
        Objects.requireNonNull(client, "client == null");
        // Retrofit rejects a base URL whose path lacks a trailing slash.
        builder.client(client)
                .baseUrl(getBaseUrl());
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        builder.addConverterFactory(new GsonConverterFactory(gson));

        return builder.build().create(cls);
    }

    public abstract String getBaseUrl();

    public abstract OkHttpClient getClient();

}
