package com.cs.bd.oldface.http.retrofit;

/**
 * Callback with no-argument success and failure hooks; CallbackAdapter wraps it so it can be used
 * with Retrofit.
 */
public interface ResponseCallback<T> {

    void onSuccess();

    void onFailure();
}
