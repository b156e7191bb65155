package com.cs.bd.buytracker.data.http;

import app.asyncload.ResultLoader;

import com.cs.bd.buytracker.data.http.model.vrf.UserInfoResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs the activate-user call and reports its outcome to the loader. The informer is cast to
 * LoadTask, so any other Loadable type throws ClassCastException.
 */
public class ActivateUserTask implements ResultLoader.LoadAction<UserInfoResponse> {

    private TrackHttpRequest mHttpRequest;

    public ActivateUserTask(TrackHttpRequest httpRequest) {
        mHttpRequest = httpRequest;
    }

    @Override
    public void run(final ResultLoader.Loadable<UserInfoResponse> informer) {
        mHttpRequest.activateUser(new Callback<UserInfoResponse>() {
            @Override
            public void onResponse(Call<UserInfoResponse> call, Response<UserInfoResponse> response) {
                // A null body, as Retrofit gives for non-2xx responses, or a body whose
                // isSuccess() is false is reported as failure. The body is still passed along when
                // isSuccess() is false.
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
