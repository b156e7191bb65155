package com.cs.bd.buytracker.data.http;

import com.cs.bd.buytracker.data.http.model.audit.AuditInfoResponse;
import com.cs.bd.buytracker.data.http.model.vrf.EventUpResponse;
import com.cs.bd.buytracker.data.http.model.vrf.UserInfoResponse;

import java.util.HashMap;

import httpannotation.Body;
import httpannotation.Endpoint;
import httpannotation.Header;
import httpannotation.HeaderMap;

import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * fetchUserInfo and fetchAuditState take a full header map. The other calls send only the
 * "requesttime" header.
 */
public interface ServerApi {

    @Endpoint("ISO1818011")
    Call<UserInfoResponse> fetchUserInfo(@HeaderMap HashMap<String, String> header, @Body RequestBody body);

    /**
     * requestTime is sent as the "requesttime" header.
     */
    @Endpoint("ISO1818014")
    Call<UserInfoResponse> fetchLastUser(@Header("requesttime") long requestTime, @Body RequestBody body);

    @Endpoint("ISO1818005")
    Call<EventUpResponse> upEvent(@Header("requesttime") long requestTime, @Body RequestBody body);

    /**
     * Shares EventUpResponse with upEvent, so both uploads are read the same way.
     */
    @Endpoint("ISO1818015")
    Call<EventUpResponse> upDelayedEvent(@Header("requesttime") long requestTime, @Body RequestBody body);

    @Endpoint("ISO1818002")
    Call<UserInfoResponse> activateUser(@Header("requesttime") long requestTime, @Body RequestBody body);

    @Endpoint("ISO1950001")
    Call<AuditInfoResponse> fetchAuditState(@HeaderMap HashMap<String, String> header, @Body RequestBody body);

}
