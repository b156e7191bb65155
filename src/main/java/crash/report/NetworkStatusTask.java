/*
 * Checks whether an active network is available and reports the result through NetworkChecker. It
 * then dispatches a ResultDispatcher on the handler from ThreadUtils. That dispatch is in finally,
 * so it runs whether the check succeeded or threw.
 */
package crash.report;

import apm.Global;
import dispatch.ResultDispatcher;
import util.NetworkChecker;
import util.ThreadUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 查询用户网络状态
 */
public final class NetworkStatusTask implements Runnable {

    public final Context context;

    public NetworkStatusTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        Context context = this.context;
        try {
            NetworkChecker checker = new NetworkChecker(context);
            boolean available;
            try {
                // A missing connectivity manager, no active network or any exception while
                // querying all count as unavailable, so report receives false instead of an error.
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService("connectivity");
                if (manager != null) {
                    NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                    available = networkInfo != null && networkInfo.isAvailable();
                } else {
                    available = false;
                }
            } catch (Exception e) {
                available = false;
            }
            checker.report(available);
        } catch (Throwable e) {
            Context appContext = Global.context;
        } finally {
            new ResultDispatcher(ThreadUtils.getHandler()).dispatch();
        }
    }
}
