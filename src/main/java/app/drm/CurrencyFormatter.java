/*
 * One stateless static guard. For example, checkSchemeType(2) returns 2, while 0 or 4 throws
 * IllegalArgumentException with the value in its message.
 */
package app.drm;

/**
 * Checks of the small numbered kinds the tasks carry.
 */
public final class CurrencyFormatter {

    private CurrencyFormatter() {
    }

    /** A priority is 1, 2 or 3 and passes unchanged; any other value throws. */
    public static int checkSchemeType(int priority) {
        if (priority < 1 || priority > 3) {
            throw new IllegalArgumentException("priority " + priority);
        }
        return priority;
    }
}
