/*
 * Asks the audit endpoint for the audit state and passes the result to the loader as data plus a
 * success flag. Any non-null body counts as success, while a null body or a transport failure
 * delivers null with false.
 */
package com.cs.bd.buytracker.data.http;

import app.asyncload.ResultLoader;

import com.cs.bd.buytracker.data.http.model.audit.AuditInfoResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuditInfoTask implements ResultLoader.LoadAction<AuditInfoResponse> {

    private AuditHttpRequest mHttpRequest;

    public AuditInfoTask(AuditHttpRequest httpRequest) {
        mHttpRequest = httpRequest;
    }

    @Override
    public void run(final ResultLoader.Loadable<AuditInfoResponse> informer) {
        mHttpRequest.requestAuditState(new Callback<AuditInfoResponse>() {

            @Override
            public void onResponse(Call<AuditInfoResponse> call, Response<AuditInfoResponse> response) {
                // Retrofit leaves the body null for non-2xx responses, so server errors take the
                // failure branch below.
                AuditInfoResponse ret = response.body();
                if (ret != null) {
                    ((ResultLoader.LoadTask) informer).deliver(ret, true);
                } else {
                    ((ResultLoader.LoadTask) informer).deliver(null, false);
                }

            }

            // Network errors and body-parsing errors arrive here and are reported the same way as
            // a null body.
            @Override
            public void onFailure(Call<AuditInfoResponse> call, Throwable t) {
                ((ResultLoader.LoadTask) informer).deliver(null, false);
            }
        });
    }
}
