/*
 * Holds a mutable request attempt count and time, identified by a string key together with an int
 * code.
 */
package adconfig;

public final class ReqCount {
    public ReqCount(int attempts, long time, String key, int code) {
        this.attempts = attempts;
        this.key = key;
        this.time = time;
        this.code = code;
    }

    public int attempts; // attempts
    public final String key;
    public final int code;
    public long time;

    /**
     * Two counts are equal when key and code both match, whatever their attempts and time. A null
     * key here throws NullPointerException.
     */
    @Override public boolean equals(Object obj) {
        if (!(obj instanceof ReqCount)) return false;
        ReqCount reqCount = (ReqCount) obj;
        String uuid_key = reqCount.key;
        int key_code = reqCount.code;
        return key.equals(uuid_key) &&  code == key_code;
    }
}
