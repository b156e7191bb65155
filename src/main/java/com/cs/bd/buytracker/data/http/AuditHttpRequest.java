package com.cs.bd.buytracker.data.http;

import android.content.Context;

import com.cs.bd.buytracker.UserTrackManager;
import com.cs.bd.buytracker.data.http.model.audit.AuditInfoResponse;

import java.util.HashMap;

import app.config.CommerceConfig;
import asyncload.JsonBody;
import okhttp3.OkHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Callback;

/**
 * Asks the buy tracker's server for the audit state, on the same host, client and phead as the
 * user-info request.
 */
public class AuditHttpRequest extends BaseHttpRequest<ServerApi> {

    private final TrackHttpRequest mTrackRequest =
            new TrackHttpRequest(UserTrackManager.InstanceHolder.INSTANCE.serverConfig);

    public void requestAuditState(Callback<AuditInfoResponse> callback) {
        final Context context = UserTrackManager.InstanceHolder.INSTANCE.getContext();
        mTrackRequest.refreshOaidUA(context, () -> {
            CommerceConfig config = CommerceConfig.getInstance(context);
            JSONObject body = new JSONObject();
            try {
                body.put("phead", mTrackRequest.createPhead());
                body.put("prodKey", config.adRequestProductKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HashMap<String, String> headers = new HashMap<>();
            headers.put("requesttime", String.valueOf(System.currentTimeMillis()));
            headers.put("prodKey", config.adRequestProductKey);
            create().fetchAuditState(headers, JsonBody.from(body)).enqueue(callback);
        });
    }

    @Override
    public String getBaseUrl() {
        return mTrackRequest.getBaseUrl();
    }

    @Override
    public OkHttpClient getClient() {
        return mTrackRequest.getClient();
    }
}
