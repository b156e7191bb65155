/*
 * Declares the Retrofit endpoints, all POSTs with a request body. Paths are resolved against the
 * base URL of the Retrofit instance that created the proxy. Two calls take a caller-built header
 * map, and the others send only a requesttime header carrying the long request time.
 */
package com.cs.bd.buytracker.data.http;

import com.cs.bd.buytracker.data.http.model.audit.AuditInfoResponse;
import com.cs.bd.buytracker.data.http.model.vrf.EventUpResponse;
import com.cs.bd.buytracker.data.http.model.vrf.UserInfoResponse;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface ServerApi {

    @POST("ISO1818011")
    Call<UserInfoResponse> fetchUserInfo(@HeaderMap HashMap<String, String> header, @Body RequestBody body);

    /**
     * Retrofit sends the long as its decimal string in the requesttime header.
     */
    @POST("ISO1818014")
    Call<UserInfoResponse> fetchLastUser(@Header("requesttime") long requestTime, @Body RequestBody body);

    @POST("ISO1818005")
    Call<EventUpResponse> upEvent(@Header("requesttime") long requestTime, @Body RequestBody body);

    @POST("ISO1818015")
    Call<EventUpResponse> upDelayedEvent(@Header("requesttime") long requestTime, @Body RequestBody body);

    @POST("ISO1818002")
    Call<UserInfoResponse> activateUser(@Header("requesttime") long requestTime, @Body RequestBody body);

    /**
     * The only call typed to the audit response rather than a user or event response.
     */
    @POST("ISO1950001")
    Call<AuditInfoResponse> fetchAuditState(@HeaderMap HashMap<String, String> header, @Body RequestBody body);

}
