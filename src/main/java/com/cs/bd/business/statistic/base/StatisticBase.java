/*
 * Formats a LogParams as a ten-field record for log id 103. The fields are the event id, param1,
 * param2, one field that is always empty, then param3 through param8, all joined by "||". The
 * event id is also passed as the action id, and the record is sent through the plain upload path.
 */
package com.cs.bd.business.statistic.base;

import android.content.Context;

public class StatisticBase extends BaseStatistic {
    private static final int LOG_ID = 103;

    public static void upload(Context context, LogParams params) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(params.eventId);
        buffer.append(SEPARATOR);
        appendStatisticField(buffer, params.param1);
        buffer.append(SEPARATOR);
        appendStatisticField(buffer, params.param2);
        buffer.append(SEPARATOR);
        // This fixed empty slot shifts param3 into the fifth field. With all params null the
        // record still has ten fields.
        appendStatisticField(buffer, null);
        buffer.append(SEPARATOR);
        appendStatisticField(buffer, params.param3);
        buffer.append(SEPARATOR);
        appendStatisticField(buffer, params.param4);
        buffer.append(SEPARATOR);
        appendStatisticField(buffer, params.param5);
        buffer.append(SEPARATOR);
        appendStatisticField(buffer, params.param6);
        buffer.append(SEPARATOR);
        appendStatisticField(buffer, params.param7);
        buffer.append(SEPARATOR);
        appendStatisticField(buffer, params.param8);
        uploadStatisticData(context, LOG_ID, params.eventId, buffer);
    }

    public final static class LogParams {
        public int eventId;
        public String param1;
        public String param2;
        public String param3;
        public String param4;
        public String param5;
        public String param6;
        public String param7;
        public String param8;
    }
}
