/*
 * Uploads a fixed batch of EventInfo records, one request per event, and reports both per event
 * and for the whole batch. run sends every event through TrackHttpRequest, choosing the delayed or
 * normal endpoint per event, and each response is handled by a NetResponseCallback. Each callback
 * first reports that event's result to the optional Callback, then counts it in the shared
 * CountRecord; only the answer that completes the batch delivers to the loader, with success
 * meaning every event succeeded.
 */
package com.cs.bd.buytracker.data.http;

import app.asyncload.ResultLoader;

import executor.TaskExecutor;

import android.os.Looper;

import com.cs.bd.buytracker.data.db.entities.EventInfo;
import com.cs.bd.buytracker.data.http.model.vrf.EventUpResponse;

import java.net.HttpURLConnection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 用于上报 EventInfo
 */
public class UpEventInfoTask implements ResultLoader.LoadAction<EventUpResponse>{

    /**
     * Copied from the constructor's list, so later changes to that list do not alter the batch.
     */
    private final EventInfo[] mEvents;
    private TrackHttpRequest mHttpRequest;
    private final CountRecord mCountRecord;
    private Callback mCallback;


    /**
     * param events can not empty
     */
    public UpEventInfoTask(List<EventInfo> events, TrackHttpRequest httpRequest) {
        // An empty batch is rejected because CountRecord could never report completion through a
        // response.
        if (events == null || events.isEmpty()) {
            throw new IllegalArgumentException("events can not be empty");
        }

        int size = events.size();
        mEvents = new EventInfo[size];
        events.toArray(mEvents);
        mCountRecord = new CountRecord(size);

        mHttpRequest = httpRequest;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public static void invokeCallback(Callback callback, boolean isSuccess, EventInfo eventInfo) {
        deliverCallback(callback, isSuccess, eventInfo);
    }

    private static void deliverCallback(Callback callback, boolean isSuccess, EventInfo eventInfo) {
        callback.onEventResult(isSuccess, eventInfo);
    }

    /**
     * When called on the main thread the callback is handed to TaskExecutor; on any other thread
     * it runs inline on the calling thread.
     */
    private void notifyCallback(boolean isSuccess, EventInfo eventInfo) {
        if (mCallback != null) {
            CallbackRunnable callbackRunnable = new CallbackRunnable(mCallback, isSuccess, eventInfo);

            if (Looper.myLooper() == Looper.getMainLooper()) {
                TaskExecutor.getInstance()
                        .execute(callbackRunnable);
            } else {
                callbackRunnable.run();
            }
        }
    }

    @Override
    public void run(ResultLoader.Loadable<EventUpResponse> loadable) {
        // Counts are cleared so that running the same task again starts a fresh tally.
        mCountRecord.reset();

        for (EventInfo event : mEvents) {
            if (event.getIsDelayed()) {
                mHttpRequest.uploadDelayedEvent(event.toEvent(), new NetResponseCallback(loadable, event));
            } else {
                mHttpRequest.uploadEvent(event.toEvent(), new NetResponseCallback(loadable, event));
            }
        }
    }

    public class NetResponseCallback implements retrofit2.Callback<EventUpResponse> {

        final ResultLoader.Loadable<EventUpResponse> informer;
        final EventInfo eventInfo;

        public NetResponseCallback(ResultLoader.Loadable<EventUpResponse> informer, EventInfo aEventInfo) {
            this.informer = informer;
            eventInfo = aEventInfo;
        }

        @Override
        public void onResponse(Call<EventUpResponse> call, Response<EventUpResponse> response) {
            EventUpResponse upResponse = response.body();
            // Success is judged only by an HTTP 200 status, not by the body's contents.
            boolean isSuccess = HttpURLConnection.HTTP_OK == response.raw().code();

            notifyCallback(isSuccess, eventInfo);

            // Only the response that completes the batch delivers, and it passes its own body;
            // with 3 events, 2 successes and 1 failure, the third answer delivers with isSuccess
            // false because 2 < 3.
            if (mCountRecord.record(isSuccess)) {
                ((ResultLoader.LoadTask) informer).deliver(upResponse, mCountRecord.isSuccess());
            }
        }

        @Override
        public void onFailure(Call<EventUpResponse> call, Throwable t) {
            // A network failure counts as a failed event and delivers a null body if it is the
            // last answer.
            notifyCallback(false, eventInfo);

            if (mCountRecord.record(false)) {
                ((ResultLoader.LoadTask) informer).deliver(null, mCountRecord.isSuccess());
            }
        }
    }

    /**
     * 统计结果
     */
    public static class CountRecord {
        /**
         * Both counts start at zero and are cleared again by reset before each run.
         */
        private int mSuccessCount;
        private int mFailCount;

        private final int mSum;

        public CountRecord(int sum) {
            mSum = sum;
        }

        /**
         * 重置统计结果
         */
        public void reset() {
            mFailCount = 0;
            mSuccessCount = 0;
        }

        /**
         * 记录上传结果
         *
         * @return 是否已经完成全部任务
         */
        public boolean record(boolean isSuccess) {
            if (isSuccess) {
                mSuccessCount++;
            } else {
                mFailCount++;
            }
            // Completion is reached once successes plus failures reach the batch size.
            return mSuccessCount + mFailCount >= mSum;
        }

        public boolean isSuccess() {
            // True only if every event in the batch succeeded.
            return mSuccessCount >= mSum;
        }
    }

    public interface Callback {
        void onEventResult(boolean isSuccess, EventInfo eventInfo);
    }
}
