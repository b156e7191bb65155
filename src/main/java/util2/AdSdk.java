/*
 * A null buffer gives an empty string instead of an exception.
 */
package util2;

/**
 * Statistics helpers of the SDK layer.
 */
public final class AdSdk {

    /** The text of a statistics record built in a buffer. */
    public static String toStatisticString(StringBuffer buffer) {
        return buffer == null ? "" : buffer.toString();
    }
}
