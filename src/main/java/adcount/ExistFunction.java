/*
 * Increments attempts and stamps the time on the row for one position and advertising id, then
 * saves that row.
 */
package adcount;

import android.content.Context;

import ad.dilute2.ReqCountDao;
import adconfig.ReqCount;
import adconfig.ResultCallback;

/**
 * Counts one more request on an existing row of the request-count table.
 */
public final class ExistFunction implements ResultCallback {
    @Override
    public void saveReqCount(Context context, int dilutePosition, String gaid) {
        ReqCountDao dao = ReqCountDao.getInstance(context);
        ReqCount count = dao.getReqCount(dilutePosition, gaid);
        // When no row exists, nothing is counted; this callback never creates a row.
        if (count != null) {
            count.attempts++;
            count.time = System.currentTimeMillis();
            dao.updateReqCount(count);
        }
    }
}
