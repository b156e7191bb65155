/*
 * Sends a statistics record through StatisticsManager, choosing the upload options from the
 * version and the optional arguments.
 */
package settings;

import android.content.Context;

import com.cs.bd.commerce.util.CommonUtils;
import com.cs.bd.commerce.util.io.MultiprocessSharedPreferences;
import com.cs.statistic.OnInsertDBListener;
import com.cs.statistic.StatisticsManager;
import com.cs.statistic.beans.OptionBean;

import app.util2.ErrorReporter;

public abstract class StatisticsUploader {
    public static MultiprocessSharedPreferences preferences;

    public static void upload(Context context, int moduleId, int ver, StringBuffer content, Object... args) {
        // In debug builds logging is turned on before every upload.
        if (CommonUtils.debug) {
            StatisticsManager.getInstance(context).enableLog(true);
        }
        ErrorReporter.trimToEmpty(content);
        // V2 records use option 3 set to true, whatever args hold.
        if (ver == StatisticUploader.AD_STATISTIC_V2) {
            StatisticsManager.getInstance(context).uploadStaticDataForOptions(moduleId, ver, ErrorReporter.trimToEmpty(content), null, new OptionBean(3, Boolean.valueOf(true)));
        } else if (args.length > 0) {
            StatisticsManager.getInstance(context).uploadStaticDataForOptions(moduleId, ver, ErrorReporter.trimToEmpty(content), null, new OptionBean(0, (Boolean) args[0]));
        } else {
            // With no extra args the record is stored without an insert listener.
            StatisticsManager.getInstance(context).uploadStaticData(moduleId, ver, ErrorReporter.trimToEmpty(content), (OnInsertDBListener) null);
        }
    }

}
