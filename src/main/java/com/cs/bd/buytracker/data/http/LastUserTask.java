/*
 * Each call issues one last-user request through TrackHttpRequest and maps the Retrofit outcome
 * onto the loader's deliver(data, success) contract. The task keeps no state besides the request
 * object.
 */
package com.cs.bd.buytracker.data.http;

import app.asyncload.ResultLoader;

import com.cs.bd.buytracker.data.http.model.vrf.UserInfoResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the last user and reports the outcome to the loader. The informer is cast to
 * LoadTask.
 */
public class LastUserTask implements ResultLoader.LoadAction<UserInfoResponse> {

    private TrackHttpRequest mHttpRequest;

    public LastUserTask(TrackHttpRequest httpRequest) {
        mHttpRequest = httpRequest;
    }

    @Override
    public void run(final ResultLoader.Loadable<UserInfoResponse> informer) {
        mHttpRequest.fetchLastUser(new Callback<UserInfoResponse>() {
            @Override
            public void onResponse(Call<UserInfoResponse> call, Response<UserInfoResponse> response) {
                // Success needs both a body and isSuccess() true. A parsed body that reports
                // failure is still passed along, flagged false, so callers can read its contents.
                final UserInfoResponse e = response.body();
                ((ResultLoader.LoadTask) informer).deliver(e, e != null && e.isSuccess());
            }

            @Override
            public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                ((ResultLoader.LoadTask) informer).deliver(null, false);
            }
        });

    }
}
