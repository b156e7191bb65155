/*
 * Wraps an HTTP response's status code, body and headers, copied from a builder whose public
 * fields the caller sets first. When HttpLog debugging is on, the constructor also logs the
 * builder, including fields the response drops.
 */
package app.http.response;

import util.crypto.HttpLog;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

public final class HttpResponse2 {

    public final int statusCode;
    public final String body;
    public final Map<String, List<String>> headers;

    public HttpResponse2(ResponseBuilder builder) {
        this.statusCode = builder.statusCode;
        this.body = builder.body;
        // The headers map is the builder's own instance, not a copy, so later changes through the
        // builder show here.
        this.headers = builder.headers;

        if (HttpLog.debugEnabled) {
            // Locking on the class keeps each response's log lines together when several responses
            // are built at once.
            synchronized (HttpResponse2.class) {
                try {
                    HttpLog.debugLog("========response'log===================");
                    HttpLog.logDebugTrace("statusCode : " + builder.statusCode);
                    HttpLog.logDebugTrace("server : " + builder.server);
                    HttpLog.logDebugTrace("isVerifyServer : " + builder.verifyServer);
                    // Empty or null messages and null or empty header maps are left out of the
                    // log.
                    if (!TextUtils.isEmpty(builder.message))
                        HttpLog.logDebugTrace("message : " + builder.message);
                    HttpLog.logDebugTrace("body : " + builder.body);
                    if (builder.headers != null && builder.headers.size() > 0)
                        HttpLog.logDebugTrace("head : " + builder.headers.toString());
                    HttpLog.debugLog("========response'log=================end");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * server, verifyServer and message are read only for debug logging.
     */
    public static final class ResponseBuilder {
        public int statusCode;
        public String server;
        public boolean verifyServer;
        public String body;
        public String message;
        public Map<String, List<String>> headers;
    }
}
