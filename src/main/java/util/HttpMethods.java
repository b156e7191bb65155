/*
 * Static and mutable: it is zero until set and shared across the process.
 */
package util;

/**
 * The ad chain's request method code, shown in its debug log.
 */
public final class HttpMethods {
    public static int methodCode;

    private HttpMethods() {
    }
}
