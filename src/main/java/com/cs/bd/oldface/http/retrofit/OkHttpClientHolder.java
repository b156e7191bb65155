/*
 * Builds the OkHttpClient that all requests share, with 15-second connect, read and write
 * timeouts. A logging interceptor is added only in debug builds, followed by identity-encoding,
 * retry-after-network and repeat-request interceptors. RequestBuilder.createClient creates the
 * single holder lazily and stores it in the static field.
 */
package com.cs.bd.oldface.http.retrofit;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cs.bd.common.app.AppConfig;
import com.cs.bd.framework.ext.GlobalExtKt;

import interceptor.IdentityEncodingInterceptor;
import interceptor.LoggingInterceptor2;
import interceptor.RepeatRequestInterceptor;
import interceptor.RetryAfterNetInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class OkHttpClientHolder {

    /**
     * The field is volatile so that the double-checked locking in RequestBuilder.createClient
     * never hands another thread a partly built holder.
     */
    public volatile static OkHttpClientHolder instance;

    public final OkHttpClient client;

    public OkHttpClientHolder(@NonNull Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(15L, TimeUnit.SECONDS);
        if (AppConfig.INSTANCE.isDebug()) {
            GlobalExtKt.GlobalApp();
            builder.addInterceptor(LoggingInterceptor2.INSTANCE);
        }
        // Application interceptors run in the order they are added, so in debug builds the logger
        // sees each request before these three do.
        builder.addInterceptor(new IdentityEncodingInterceptor())
                .addInterceptor(new RetryAfterNetInterceptor(context.getApplicationContext()))
                .addInterceptor(new RepeatRequestInterceptor());
        client = builder.build();
    }
}
