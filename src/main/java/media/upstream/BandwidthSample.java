package media.upstream;

/**
 * One bandwidth measurement, as a BandwidthMeter reports its latest.
 */
public final class BandwidthSample {
}
