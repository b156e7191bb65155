/*
 * Moves a timestamp to the start of its local calendar day, then shifts it by whole days.
 */
package util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@Deprecated
public final class DateUtil {
    public static long shiftByDays(int numberOfDays, long originTime) {
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String formattedDate = dateFormat.format(new Date(originTime));
        try {
            // Parsing the yyyyMMdd text drops the time of day. Shifting by 2 days adds 172,800,000
            // ms, computed in long. If parsing fails, the method returns 0.
            return (dateFormat.parse(formattedDate).getTime() + (numberOfDays * 60L * 60 * 24 * 1000));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
