/*
 * Holds one banner position's ad settings as plain fields, all fixed at construction except
 * preload.
 */
package config;

/** One banner position's ad settings: unit id, tag, refresh interval and first delay. */
public final class AdConfig {
    public final String adUnitId;
    public final String tag;
    public final long intervalMillis;
    public final long delayMillis;
    public final int dilutePosition;
    public final boolean active;
    /** Whether the banner starts loading as soon as its state is built. */
    public boolean preload;

    /**
     * Both times are in milliseconds; preload is not a parameter and starts false.
     */
    public AdConfig(String adUnitId, String tag, long intervalMillis, long delayMillis,
            int dilutePosition, boolean active) {
        this.adUnitId = adUnitId;
        this.tag = tag;
        this.intervalMillis = intervalMillis;
        this.delayMillis = delayMillis;
        this.dilutePosition = dilutePosition;
        this.active = active;
    }
}
