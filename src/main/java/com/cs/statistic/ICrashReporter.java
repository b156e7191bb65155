/*
 * A single callback; the implementer alone decides what becomes of each Throwable.
 */
package com.cs.statistic;

/**
 * Receives the errors that the statistics SDK reports through UtilTool.report.
 */
public interface ICrashReporter {
    void report(Throwable throwable);
}
