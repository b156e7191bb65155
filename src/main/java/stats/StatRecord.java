/*
 * Immutable apart from payload: the array is kept as given, so any later change the caller makes
 * to it shows in the record.
 */
package stats;

/**
 * One statistics record as StatsEncoder writes it: name, extra, time, duration and payload.
 */
public final class StatRecord {
    public final String name;
    public final String extra;
    public final long timestamp;
    public final long duration;
    public final byte[] payload;

    public StatRecord(String name, String extra, long timestamp, long duration, byte[] payload) {
        this.name = name;
        this.extra = extra;
        this.timestamp = timestamp;
        this.duration = duration;
        this.payload = payload;
    }
}
