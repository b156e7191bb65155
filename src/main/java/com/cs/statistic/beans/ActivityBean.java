/*
 * Holds one activity event record: a timestamp, an activity name, and start and stop flags, which
 * it converts to and from database rows. getContentValues writes the four fields under the same
 * column names that getProjection lists, so a cursor queried with that projection can be read back
 * by parse. The two flags are stored as integers, 1 for true and 0 for false.
 */
package com.cs.statistic.beans;

import android.content.ContentValues;
import android.database.Cursor;

public class ActivityBean {
    private long time;
    private String activityName;
    private boolean onStart;
    private boolean onStop;

    public ActivityBean() {
    }

    /**
     * Stamps the record with the current wall-clock time in milliseconds; both flags stay false
     * until they are set.
     */
    public ActivityBean(String className) {
        setActivityName(className);
        setTime(System.currentTimeMillis());
    }

    public String getActivityName() {
        return activityName;
    }

    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("time", time);
        contentValues.put("activity_name", activityName);
        contentValues.put("on_start", onStart ? 1 : 0);
        contentValues.put("on_stop", onStop ? 1 : 0);

        return contentValues;
    }

    public static String[] getProjection() {
        String[] projection = new String[] {
                "time",
                "activity_name",
                "on_start",
                "on_stop"
        };
        return projection;
    }

    public long getTime() {
        return time;
    }

    public boolean isOnStart() {
        return onStart;
    }

    public boolean isOnStop() {
        return onStop;
    }

    /**
     * Reads the cursor's current row, so the cursor must already be on a row. A column missing
     * from the cursor leaves its field unchanged, and a null cursor changes nothing.
     */
    public void parse(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        int i = cursor.getColumnIndex("time");
        if (i != -1) {
            setTime(cursor.getLong(i));
        }
        i = cursor.getColumnIndex("activity_name");
        if (i != -1) {
            setActivityName(cursor.getString(i));
        }
        i = cursor.getColumnIndex("on_start");
        if (i != -1) {
            // Only a stored 1 reads as true; any other value, such as 2, reads as false.
            setOnStart(cursor.getInt(i) == 1);
        }
        i = cursor.getColumnIndex("on_stop");
        if (i != -1) {
            setOnStop(cursor.getInt(i) == 1);
        }
    }

    public void setActivityName(String className) {
        this.activityName = className;
    }

    public void setOnStart(boolean onStart) {
        this.onStart = onStart;
    }

    public void setOnStop(boolean onStop) {
        this.onStop = onStop;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
