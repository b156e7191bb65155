/*
 * Holds a mutable request attempt count and time, identified by its string key alone.
 */
package adconfig;

public final class RequestCount {
    public RequestCount(int attempts, long time, String key) {
        this.attempts = attempts;
        this.key = key;
        this.time = time;
    }

    public int attempts; // attempts
    public final String key;
    public long time;

    /**
     * Equality compares keys only, so attempts and time do not matter; a null key throws.
     */
    @Override public boolean equals(Object obj) {
        if (!(obj instanceof RequestCount)) return false;
        String type_key = ((RequestCount)obj).key;
        return key.equals(type_key);
    }
}
