/*
 * The concrete request builder. buildCall turns the collected state into a Retrofit call by
 * picking the RetrofitApi method that fits the HTTP method and payload. enqueue and execute check
 * the repeat type first, build the call, and store it in mCall so cancel can reach it. enqueueRaw
 * hands the call to whichever callback is set. newBuilder copies the settings into a new request.
 */
package com.cs.bd.oldface.http.retrofit;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RetrofitRequest extends RequestBuilder<RetrofitRequest> {

    public RetrofitRequest(String url, HttpMethod method) {
        super(url, method);
    }

    private RetrofitRequest mAssociatedRequest;

    private Call mCall;

    Callback mCallback;

    ResponseCallback mHttpCallback;

    /**
     * Any repeat type other than repeat_noraml is rejected, so enqueue and execute go ahead only
     * with the default type.
     */
    private void checkValid() {
        if (mRepeatType != RepeatType.repeat_noraml) {
            throw new IllegalArgumentException("mRepeatType被设置后，必须同时设置mRequestRepeat!");
        }
    }

    public Call buildCall(@NonNull Context context) {
        configLog();
        Retrofit retrofit = newRetrofitBuilder(context).build();
        if (mHeaderMap == null) {
            mHeaderMap = new HashMap<>();
        }
        if (mMethod == HttpMethod.get) {
            if (mQueryMap == null) {
                mQueryMap = new HashMap<>();
            }
            return retrofit.create(RetrofitApi.class).get(mUrl, mHeaderMap, mQueryMap);
        } else if (mMethod == HttpMethod.post) {
            // A body set through setRequestBody takes priority, and any form fields are then
            // ignored; put and delete work the same way.
            if (mRequestBody != null) {
                return retrofit.create(RetrofitApi.class).post(mUrl, mHeaderMap, mRequestBody);
            }
            if (mFieldMap == null) {
                mFieldMap = new HashMap<>();
            }
            return retrofit.create(RetrofitApi.class).postWithFields(mUrl, mHeaderMap, mFieldMap);
        } else if (mMethod == HttpMethod.put) {
            if (mRequestBody != null) {
                return retrofit.create(RetrofitApi.class).putWithBody(mUrl, mHeaderMap, mRequestBody);
            }
            if (mFieldMap == null) {
                mFieldMap = new HashMap<>();
            }
            return retrofit.create(RetrofitApi.class).putWithFields(mUrl, mHeaderMap, mFieldMap);
        } else {
            if (mRequestBody != null) {
                return retrofit.create(RetrofitApi.class).delete(mUrl, mHeaderMap, mRequestBody);
            }
            if (mFieldMap == null) {
                mFieldMap = new HashMap<>();
            }
            return retrofit.create(RetrofitApi.class).delete(mUrl, mHeaderMap, mFieldMap);
        }
    }

    /**
     * 取消当前请求及关联请求
     */
    @Override
    public void cancel(@NonNull Context context) {
        // Only the call built most recently by enqueueRaw or execute is cancelled. The method then
        // recurses into the associated request, so a chain of linked requests is cancelled one by
        // one.
        if (mCall != null) {
            mCall.cancel();
        }

        if (mAssociatedRequest != null) {
            mAssociatedRequest.cancel(context);
        }
    }

    /**
     * 已废弃
     */
    @Deprecated
    public void cancelRepeatCall() {

    }

    public void enqueue(@NonNull Context context) {
        checkValid();
        // With no retry-after-network setting, the call is sent directly through enqueueRaw.
        if (mRequestRetryAfterNetOk == null) {
            enqueueRaw(context);
            return;
        }
        if (mRequestRetryAfterNetOk != null) {
            enqueueRetryAfterNetOk(context);
        } else {
            enqueueRepeat(context, () -> {
                enqueueRetryAfterNetOk(context);
            });
        }
    }

    public void enqueueRetryAfterNetOk(@NonNull Context context) {
        throw null;
    }

    public void enqueueRaw(@NonNull Context context) {
        // Each build overwrites mCall. A Retrofit Callback takes priority over a ResponseCallback;
        // if neither is set, the call is built but never enqueued and the method throws.
        mCall = buildCall(context);
        if (mCallback != null) {
            mCall.enqueue(mCallback);
            return;
        }
        if (mHttpCallback != null) {
            mCall.enqueue(new CallbackAdapter(mHttpCallback));
            return;
        }
        throw new IllegalArgumentException("执行enqueue方法，callback不能为空！");
    }

    public void enqueueRepeat(@NonNull Context context, Runnable repeatRunnable) {
        throw null;
    }

    public void enqueueCacheFirstThenRepeat(@NonNull Context context) {
        setRepeatType(RepeatType.repeat_noraml);
        throw null;
    }

    public void enqueueForceNetworkRepeat(@NonNull Context context) {
        setRepeatType(RepeatType.repeat_noraml);
        throw null;
    }

    /**
     * The call blocks until the response arrives, so it must run off the main thread, where
     * Android throws NetworkOnMainThreadException.
     */
    @WorkerThread
    public Response execute(@NonNull Context context) throws IOException {
        checkValid();
        mCall = buildCall(context);
        return mCall.execute();
    }

    /**
     * The two overloads fill separate fields; if both are set, enqueueRaw uses the Retrofit
     * Callback.
     */
    public RetrofitRequest setCallback(Callback<ResponseBody> callback) {
        this.mCallback = callback;
        return this;
    }

    public RetrofitRequest setCallback(ResponseCallback<ResponseBody> callback) {
        this.mHttpCallback = callback;
        return this;
    }

    public enum RepeatType {
        repeat_noraml,
        cache_first_then_repeat,
        force_network_repeat
    }

    /**
     * Defaults to the only value that checkValid accepts.
     */
    RepeatType mRepeatType = RepeatType.repeat_noraml;

    RequestRepeat mRequestRepeat;

    public RetrofitRequest setRequestRepeat(RequestRepeat mRequestRepeat) {
        return this;
    }

    RetryAfterNetOk mRequestRetryAfterNetOk;

    public RetrofitRequest setRequestRetryAfterNetOk(RetryAfterNetOk mRequestRetryAfterNetOk) {
        this.mRequestRetryAfterNetOk = mRequestRetryAfterNetOk;
        return this;
    }

    public RetrofitRequest setRepeatType(RepeatType repeatType) {
        this.mRepeatType = repeatType;
        return this;
    }

    @Override
    public RetrofitRequest newBuilder() {
        // The copy gets the shared state through clone, plus the callbacks, retry setting and
        // repeat type. mCall, mAssociatedRequest and mRequestRepeat stay unset, so cancelling one
        // request does not cancel the other.
        RetrofitRequest dst = new RetrofitRequest(mUrl, mMethod);
        dst.clone(this);
        dst.mCallback = mCallback;
        dst.mHttpCallback = mHttpCallback;
        dst.mRequestRetryAfterNetOk = mRequestRetryAfterNetOk;
        dst.mRepeatType = mRepeatType;
        return dst;
    }

    public static final class RequestRepeat {
    }

    public static final class RetryAfterNetOk {
    }
}
