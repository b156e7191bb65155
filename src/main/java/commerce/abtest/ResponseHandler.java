/*
 * Handles the Dispatcher's outcome for one AbTestRequest. It decrypts the body if needDecode is
 * set, then parses the JSON status field. A 2xx status saves switch statistics, calls onResponse
 * and then caches the body under requestUrl. Any other status, a parse failure or a decryption
 * failure goes to onError, with everything except decryption failures also reported through
 * SwitchStatistics. Each path calls the callback exactly once.
 */
package commerce.abtest;

import cache.ResponseCache;
import util.crypto.DesDecryptor;
import app.compose.Callback;
import app.http.response.HttpResponse2;
import abtest.stats.SwitchStatistics;

import android.content.Context;


import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseHandler implements Callback {

    public final AbTestRequest.Callback callback;

    public final AbTestRequest request;

    @Override
    public final void onSuccess(HttpResponse2 response) {

        AbTestRequest.Callback c = this.callback;

        boolean needDecode = request.needDecode;

        String sid = request.sid;

        Context context = request.context;

        String resp = response.body;

        if (needDecode) {

            try {

                // Uses the static key that AbTestRequest.request may have set. Any exception stops
                // processing with status -1 and records no statistics.
                resp = DesDecryptor.decrypt(resp);

            } catch (Exception e) {

                String cause = e.getMessage();

                c.onError(cause, -1);

                return;
            }
        }

        try {

            JSONObject json = new JSONObject(resp);

            // A missing or non-integer status throws JSONException and is handled as a parse
            // failure below.
            int status = json.getInt("status");

            // The range is half-open: 204 counts as success, while 300 and 199 are errors.
            boolean isSuccess = status >= 200
                    && status < 300;

            if (isSuccess) {

                SwitchStatistics.saveSwitchAlive(context, sid, resp);

                SwitchStatistics.saveSwitchRequest(context, sid, resp);

                c.onResponse(resp);

                // Saved with the current time, so the next request() for the same URL finds it and
                // returns it without a network call.
                ResponseCache.saveResponse(context,
                        request.requestUrl, resp, System.currentTimeMillis());

            } else {

                AbTestRequest r = request;

                Context context1 = r.context;

                String requestUrl = r.requestUrl;

                int statType = r.statType;

                String sid2 = r.sid;

                String message = String.valueOf(status);

                // The status text is the message, and true marks a parsed reply, as opposed to the
                // false used for unparseable bodies.
                SwitchStatistics.reportAbTest(context1, requestUrl,
                        statType, sid2, resp, message, true);

                c.onError(resp, status);
            }

        } catch (JSONException e){

            AbTestRequest r2 = request;

            Context context2 = r2.context;

            String requestUrl = r2.requestUrl;

            int statType2 = r2.statType;

            String sid3 = r2.sid;

            String message = "-1";

            // Unparseable bodies are reported with message -1 and the flag false.
            SwitchStatistics.reportAbTest(context2, requestUrl,
                    statType2, sid3, resp, message, false);

            c.onError(resp, -1);
        }
    }

    @Override
    public final void onFailure(Exception exception) {

        // Transport failures reach the caller with status -1 and the exception message, which may
        // be null.
        String message = exception.getMessage();

        int status = -1;

        callback.onError(message, status);
    }

    public ResponseHandler(
            AbTestRequest request,
            AbTestRequest.Callback callback) {

        this.request = request;

        this.callback = callback;
    }

}
