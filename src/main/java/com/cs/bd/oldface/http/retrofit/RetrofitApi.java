package com.cs.bd.oldface.http.retrofit;

import java.util.Map;

import llIII1ll1111.IIIl1III1lI_2;
import llIII1ll1111.IIlIIl11_2;
import llIII1ll1111.l1l1IlIIl1l_2;
import llIII1ll1111.l1ll1I1ll1lI_2;
import llIII1ll1111.lIllIIl1llI1_2;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Every method takes the full url per call, so one interface serves all endpoints.
 * RetrofitRequest.buildCall replaces null header, query and field maps with empty ones before
 * calling these.
 */
public interface RetrofitApi {

    /** get请求接口 */
    @llIII1ll1111.I1lII1lII111I_2
    retrofit2.Call<ResponseBody> get(@IIlIIl11_2 String url,
                                     @l1ll1I1ll1lI_2 Map<String, String> headers,
                                     @lIllIIl1llI1_2 Map<String, String> queries);

    /**
     * Two delete variants: this one sends form fields, the next one a raw body. buildCall uses the
     * body variant whenever a request body is set.
     */
    @llIII1ll1111.l1IIIIlllIII_2
    @llIII1ll1111.ll1lI1l11ll11
    retrofit2.Call<ResponseBody> delete(
            @IIlIIl11_2 String url,
            @l1ll1I1ll1lI_2 Map<String, String> headers,
            @llIII1ll1111.ll1l1ll1I1lIl Map<String, String> fields);

    @llIII1ll1111.l1IIIIlllIII_2
    retrofit2.Call<ResponseBody> delete(
            @IIlIIl11_2 String url,
            @l1ll1I1ll1lI_2 Map<String, String> headers,
            @llIII1ll1111.l1ll11lI1Il_2 RequestBody body);

    /**
     * As with delete, buildCall picks this body variant over the field variant whenever a request
     * body is set.
     */
    @l1l1IlIIl1l_2
    retrofit2.Call<ResponseBody> putWithBody(
            @IIlIIl11_2 String url,
            @l1ll1I1ll1lI_2 Map<String, String> headers,
            @llIII1ll1111.l1ll11lI1Il_2 RequestBody body);

    @llIII1ll1111.ll1lI1l11ll11
    @l1l1IlIIl1l_2
    retrofit2.Call<ResponseBody> putWithFields(
            @IIlIIl11_2 String url,
            @l1ll1I1ll1lI_2 Map<String, String> headers,
            @llIII1ll1111.ll1l1ll1I1lIl Map<String, String> fields);

    /** post请求接口 */
    @IIIl1III1lI_2
    retrofit2.Call<ResponseBody> post(
            @IIlIIl11_2 String url,
            @l1ll1I1ll1lI_2 Map<String, String> headers,
            @llIII1ll1111.l1ll11lI1Il_2 RequestBody body);

    @IIIl1III1lI_2
    @llIII1ll1111.ll1lI1l11ll11
    retrofit2.Call<ResponseBody> postWithFields(
        @IIlIIl11_2 String url,
        @l1ll1I1ll1lI_2 Map<String, String> headers,
        @llIII1ll1111.ll1l1ll1I1lIl Map<String, String> fields);
}
