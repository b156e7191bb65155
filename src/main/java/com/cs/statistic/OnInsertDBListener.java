/*
 * Two callbacks that bracket one database write, the first before it, the second after.
 */
package com.cs.statistic;

/**
 * Told when a record is about to be written to the statistics database and when it is written.
 */
public interface OnInsertDBListener {
    void onBeforeInsertToDB();

    void onInsertToDBFinish();
}
