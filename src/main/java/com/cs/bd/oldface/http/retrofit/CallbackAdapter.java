/*
 * Implements Retrofit's Callback for requests that were given a ResponseCallback. onResponse reads
 * the request URL and sorts responses by isSuccessful, and onFailure checks whether an IOException
 * came with a cancelled call.
 */
package com.cs.bd.oldface.http.retrofit;

import java.io.IOException;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CallbackAdapter<T> implements Callback {

    public CallbackAdapter(ResponseCallback<T> callback) {
    }

    @Override
    public final void onResponse(Call call, Response response) {
        Objects.toString(call.request().url());
        // A null response is handled the same way as a response with a non-2xx status.
        if (response != null && response.isSuccessful()) {
            throw null;
        }
        new IOException("服务器错误");
        throw null;
    }

    @Override
    public final void onFailure(Call call, Throwable error) {
        if (error instanceof IOException) {
            call.isCanceled();
        }
        throw null;
    }
}
