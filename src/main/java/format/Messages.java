package format;

/**
 * Error-message helpers.
 */
public final class Messages {
    private Messages() {
    }

    /** The message followed by the class of the value it is about. */
    public static String concatClassName(Object value, String message) {
        return message + ": " + (value == null ? "null" : value.getClass().getName());
    }
}
