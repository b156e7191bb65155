/*
 * Formats a Statistic104Data as its event id followed by nine string params, all joined by "||".
 * It uploads the result under log id 104 with the event id as the action id and no upload policy,
 * so the plain upload path is taken.
 */
package com.cs.bd.business.statistic.base;

import android.content.Context;

public class Statistic104Uploader extends BaseStatistic {
    private static final int LOG_ID = 104;

    public static void upload(Context context, Statistic104Data data) {
        StringBuffer buffer = new StringBuffer();
        // The int is written in decimal. With eventId 5 and all params null, the record is "5"
        // followed by nine empty fields, which gives ten fields and nine separators.
        buffer.append(data.eventId);
        buffer.append(SEPARATOR);
        appendStatisticField(buffer, data.param1);
        buffer.append(SEPARATOR);
        appendStatisticField(buffer, data.param2);
        buffer.append(SEPARATOR);
        appendStatisticField(buffer, data.param3);
        buffer.append(SEPARATOR);
        appendStatisticField(buffer, data.param4);
        buffer.append(SEPARATOR);
        appendStatisticField(buffer, data.param5);
        buffer.append(SEPARATOR);
        appendStatisticField(buffer, data.param6);
        buffer.append(SEPARATOR);
        appendStatisticField(buffer, data.param7);
        buffer.append(SEPARATOR);
        appendStatisticField(buffer, data.param8);
        buffer.append(SEPARATOR);
        appendStatisticField(buffer, data.param9);
        uploadStatisticData(context, LOG_ID, data.eventId, buffer);
    }

    /**
     * A mutable holder that the caller fills in before calling upload. Null params are allowed and
     * become empty fields.
     */
    public final static class Statistic104Data {
        public int eventId;
        public String param1;
        public String param2;
        public String param3;
        public String param4;
        public String param5;
        public String param6;
        public String param7;
        public String param8;
        public String param9;
    }
}
