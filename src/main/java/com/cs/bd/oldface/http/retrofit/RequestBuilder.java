/*
 * Collects the URL, method, headers, queries, form fields or body, and the log and cache settings
 * for one HTTP request. Subclasses turn this state into a Retrofit call. Setters return the
 * subclass type so calls can be chained. The client comes from the shared OkHttpClientHolder, and
 * the Retrofit base URL is cut from the request URL.
 */
package com.cs.bd.oldface.http.retrofit;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

/**
 * T is the concrete subclass, so the unchecked (T) this cast in each setter keeps chained calls
 * typed as that subclass.
 */
public abstract class RequestBuilder<T extends RequestBuilder<T>> {

    protected String mUrl;

    protected HttpMethod mMethod;

    protected Map<String, String> mHeaderMap;

    protected Map<String, String> mQueryMap;

    protected Map<String, String> mFieldMap;

    protected RequestBody mRequestBody;

    protected boolean mIsLog = false;//默认不显示http关键log

    protected CacheConfig mRequestCache;

    abstract public T newBuilder();

    abstract public void cancel(@NonNull Context context);

    /**
     * Only references are copied, so both builders share the same header, query and field maps,
     * and a put on one shows up in the other.
     */
    public void clone(RequestBuilder other) {
        mUrl = other.mUrl;
        mMethod = other.mMethod;
        mHeaderMap = other.mHeaderMap;
        mQueryMap = other.mQueryMap;
        mFieldMap = other.mFieldMap;
        mRequestBody = other.mRequestBody;
        mIsLog = other.mIsLog;
        mRequestCache = other.mRequestCache;
    }

    /**
     * Must run before the call is built: with logging on, it stores the URL under log_switch_key;
     * with logging off, it removes that header, including one copied from another builder.
     */
    public void configLog() {
        if (mIsLog) {
            addHeader("log_switch_key", mUrl);
        } else {
            removeHeader("log_switch_key");
        }
    }

    public RequestBuilder(String url, HttpMethod httpMethod) {
        mUrl = url;
        mMethod = httpMethod;
    }

    @NonNull
    public T addField(@NonNull String key, @NonNull String value) {
        // The map is created on first use, and a repeated key replaces the earlier value; the
        // header and query adders work the same way.
        if (mFieldMap == null) {
            mFieldMap = new HashMap<>();
        }
        mFieldMap.put(key, value);
        return (T) this;
    }

    @NonNull
    public T addHeader(@NonNull String key, @NonNull String value) {
        if (mHeaderMap == null) {
            mHeaderMap = new HashMap<>();
        }
        mHeaderMap.put(key, value);
        return (T) this;
    }

    @NonNull
    public T addQuery(@NonNull String key, @NonNull String value) {
        if (mQueryMap == null) {
            mQueryMap = new HashMap<>();
        }
        mQueryMap.put(key, value);
        return (T) this;
    }

    @NonNull
    public T removeHeader(@NonNull String key) {
        if (mHeaderMap != null) {
            mHeaderMap.remove(key);
        }
        return (T) this;
    }

    @NonNull
    public T setLog(boolean logEnable) {
        mIsLog = logEnable;
        return (T) this;
    }

    @NonNull
    public T setHeaders(@NonNull Map<String, String> headers) {
        // The caller's map replaces the current one instead of being merged, so any later
        // addHeader or configLog call writes into the caller's map.
        mHeaderMap = headers;
        return (T) this;
    }

    @NonNull
    public T setQueryMap(@NonNull Map<String, String> parameterMap) {
        mQueryMap = parameterMap;
        return (T) this;
    }

    @NonNull
    public T setFieldMap(@NonNull Map<String, String> fieldMap) {
        mFieldMap = fieldMap;
        return (T) this;
    }

    @NonNull
    public T setRequestBody(@NonNull RequestBody body) {
        mRequestBody = body;
        return (T) this;
    }

    @NonNull
    public T setRequestCache(@NonNull CacheConfig cacheConfig) {
        mRequestCache = cacheConfig;
        return (T) this;
    }

    @NonNull
    public OkHttpClient createClient(@NonNull Context context) {
        // The holder is checked again inside the lock so that two threads racing here build only
        // one holder.
        if (OkHttpClientHolder.instance == null) {
            synchronized (OkHttpClientHolder.class) {
                if (OkHttpClientHolder.instance == null) {
                    OkHttpClientHolder.instance = new OkHttpClientHolder(context);
                }
            }
        }
        OkHttpClient client = OkHttpClientHolder.instance.client;
        // When a cache config is set, the result is a separate client built from the shared one
        // through newBuilder, which in OkHttp keeps its dispatcher and connection pool.
        if (mRequestCache != null) {
            client = client.newBuilder()
                    .build();
        }
        return client;
    }

    public Retrofit.Builder newRetrofitBuilder(@NonNull Context context) {
        Retrofit.Builder builder = new Retrofit.Builder();
        final OkHttpClient client = createClient(context);
        Objects.requireNonNull(client, "client == null");
        builder.client(client);
        // The base URL keeps everything up to and including the last slash, which meets Retrofit's
        // rule that a base URL ends in "/". For example, ".../v1/face" gives ".../v1/". If the URL
        // has no slash, the base URL is empty and Retrofit rejects it.
        String baseUrl = mUrl.substring(0, mUrl.lastIndexOf("/") + 1);
        builder.baseUrl(baseUrl);
        return builder;
    }

    public enum HttpMethod {
        get,
        post,
        put,
        delete
    }

    public static final class CacheConfig {

    }
}
