package com.cs.bd.oldface.http.retrofit;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface RetrofitApi {

    /** get请求接口 */
    @GET
    retrofit2.Call<ResponseBody> get(@Url String url,
                                     @HeaderMap Map<String, String> headers,
                                     @QueryMap Map<String, String> queries);

    @HTTP(method = "DELETE", hasBody = true)
    @FormUrlEncoded
    retrofit2.Call<ResponseBody> delete(
            @Url String url,
            @HeaderMap Map<String, String> headers,
            @FieldMap Map<String, String> fields);

    /**
     * This overload shares its name with the form version; Java picks between them by the type of
     * the third argument, a field map or a RequestBody.
     */
    @HTTP(method = "DELETE", hasBody = true)
    retrofit2.Call<ResponseBody> delete(
            @Url String url,
            @HeaderMap Map<String, String> headers,
            @Body RequestBody body);

    @PUT
    retrofit2.Call<ResponseBody> putWithBody(
            @Url String url,
            @HeaderMap Map<String, String> headers,
            @Body RequestBody body);

    /**
     * Fields are sent url-encoded as application/x-www-form-urlencoded in the PUT body.
     */
    @FormUrlEncoded
    @PUT
    retrofit2.Call<ResponseBody> putWithFields(
            @Url String url,
            @HeaderMap Map<String, String> headers,
            @FieldMap Map<String, String> fields);

    /** post请求接口 */
    @POST
    retrofit2.Call<ResponseBody> post(
            @Url String url,
            @HeaderMap Map<String, String> headers,
            @Body RequestBody body);

    @POST
    @FormUrlEncoded
    retrofit2.Call<ResponseBody> postWithFields(
        @Url String url,
        @HeaderMap Map<String, String> headers,
        @FieldMap Map<String, String> fields);
}
