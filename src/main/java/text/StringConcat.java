/*
 * For example, concatLong("id", 42) gives id42, and a null text gives null42.
 */
package text;

/**
 * Joins a text and a number without a separator.
 */
public final class StringConcat {

    private StringConcat() {
    }

    public static String concatLong(String text, long value) {
        return text + value;
    }
}
