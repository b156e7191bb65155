package net.settings;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import org.apache.http.HttpHost;

/**
 * How the task queue reaches the network: -1 without a connection, 2 through the system's HTTP
 * proxy, 1 directly.
 */
public final class ProxyResolver {
    private ProxyResolver() {
    }

    public static int getMode(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return TextUtils.isEmpty(System.getProperty("http.proxyHost")) ? 1 : 2;
    }

    public static HttpHost getProxyHost(Context context) {
        String port = System.getProperty("http.proxyPort");
        return new HttpHost(System.getProperty("http.proxyHost"), TextUtils.isEmpty(port) ? 80 : Integer.parseInt(port));
    }
}
