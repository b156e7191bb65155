/*
 * Builds statistics URLs and sends plain HTTP requests with HttpURLConnection. urls maps each host
 * to a full URL and request wraps one exchange, leaving the caller to act on a null. sIpList and
 * sHeaderHost are static and read at each call, so they are shared by every instance and take
 * effect from the next request.
 */
package com.cs.statistic.connect;

import android.content.Context;

import com.cs.bd.framework.utils.ServerSetting;
import com.cs.statistic.StatisticsManager;
import com.cs.statistic.utiltool.UtilTool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * HTTP to the statistics server. Its hosts are sIpList (tried in turn) and every URL goes through
 * ServerSetting; sHeaderHost, when set, is sent as the Host header.
 *
 * The wire form: GET /stat/ctrlinfo?pkg=&channel=&vcode=&goid= answers the control info as JSON
 * (see GetCtrlInfoTask); POST /stat/upload?option=&count= takes records as UTF-8 text, one a line,
 * and answers HTTP 200 once it has stored them.
 */
public class BaseConnectHandle {
    public static String[] sIpList;
    public static String sHeaderHost;

    static final String UPLOAD_PATH = "/stat/upload";
    static final String CTRL_INFO_PATH = "/stat/ctrlinfo";
    /**
     * Used for both the connect and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT = 15 * 1000;
    private static final String TAG = "StatisticConnect";

    protected final Context mContext;

    public BaseConnectHandle(Context context) {
        mContext = context;
    }

    /** The URLs of a path (with its query) on each statistics host, in order. */
    protected static String[] urls(String pathAndQuery) {
        // A local copy, so a reassignment of sIpList midway cannot change the length the loop runs
        // to.
        String[] ips = sIpList;
        if (ips == null || ips.length == 0) {
            // No hosts gives no URLs, so callers' loops run zero times and report failure.
            return new String[0];
        }
        String[] urls = new String[ips.length];
        for (int i = 0; i < ips.length; i++) {
            String ip = ips[i];
            String base = ip.startsWith("http://") || ip.startsWith("https://") ? ip : "http://" + ip;
            urls[i] = ServerSetting.url(base + pathAndQuery);
        }
        return urls;
    }

    protected static String encode(Object value) {
        try {
            // URLEncoder writes a space as + and & as %26, so a b&c becomes a+b%26c; null becomes
            // empty. UTF-8 is always supported, so the catch only satisfies the checked exception.
            return URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /** The query that names this app to the server. */
    protected String appQuery() {
        return "pkg=" + encode(mContext.getPackageName()) + "&channel=" + encode(StatisticsManager.sChannel)
                + "&vcode=" + encode(StatisticsManager.sVersionCode) + "&goid=" + encode(StatisticsManager.getUserId(mContext));
    }

    /**
     * Sends one request (a POST when body is not null) and returns the answer's body, or null when
     * the request failed or the server answered other than 200.
     */
    protected String request(String url, byte[] body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (sHeaderHost != null && sHeaderHost.length() > 0) {
                connection.setRequestProperty("Host", sHeaderHost);
            }
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            // getResponseCode sends the request, so the body must be written and closed before it.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                UtilTool.log(TAG, url + " answered " + code);
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            // A 200 with an empty body returns an empty string, not null, so it still counts as
            // success.
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            UtilTool.log(TAG, url + " failed: " + e);
            return null;
        } finally {
            // disconnect runs on every path, including the early returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
