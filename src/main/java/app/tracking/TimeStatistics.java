/*
 * Reports timing events as type-670 statistics records. uploadGetTime wraps an elapsed time and a
 * status into a TimeRecord named "gomo_get_time". uploadTimeRecord joins the record's fields with
 * the config's statistic id into one "||"-separated line and passes it to StatisticsManager.
 */
package app.tracking;

import android.content.Context;

import app.config.CommerceConfig;
import com.cs.bd.business.statistic.base.BaseStatistic;
import text.StringConcat;

import com.cs.statistic.OnInsertDBListener;
import com.cs.statistic.StatisticsManager;

public final class TimeStatistics extends BaseStatistic {
    public static final class TimeRecord {
        public String timeValue;
        public String eventName;
        public int status;
    }

    public static void uploadGetTime(long elapsedTime, int status, Context context) {
        TimeRecord record = new TimeRecord();
        record.eventName = "gomo_get_time";
        record.timeValue = StringConcat.concatLong("", elapsedTime);
        record.status = status;
        uploadTimeRecord(context, record);
    }

    public static void uploadTimeRecord(Context context, TimeRecord record) {
        // Despite the variable name, this is the config's statistic id, written as the final
        // field.
        int userFrom = CommerceConfig.getInstance(context).statisticId;

        StringBuffer stringbuffer = new StringBuffer();
        // Fields in order: "670", time value, event name, "1", two empty fields, status, statistic
        // id. Elapsed 350, status 1 and id 7 give "670||350||gomo_get_time||1||||||1||7".
        stringbuffer.append("670").append("||");
        String updateTime = record.timeValue;
        if (updateTime == null) {
            updateTime = "";
        }
        stringbuffer.append(updateTime).append("||");
        String funAction = record.eventName;
        if (funAction == null) {
            funAction = "";
        }
        stringbuffer.append(funAction).append("||");
        stringbuffer.append("1").append("||");
        stringbuffer.append("").append("||");
        stringbuffer.append("").append("||");
        String status = String.valueOf(record.status);
        // String.valueOf of an int never returns null, so this check and the one below leave the
        // value unchanged.
        if (status == null) {
            status = "";
        }
        stringbuffer.append(status).append("||");
        String strId = String.valueOf(userFrom);
        if (strId == null) {
            strId = "";
        }
        stringbuffer.append(strId);

        // 上传
        StatisticsManager.getInstance(context)
                .uploadStaticData(103, 670, stringbuffer.toString(),
                        (OnInsertDBListener) null);

        String.format("[Statistics103::upload] %s", stringbuffer.toString());
    }
}
