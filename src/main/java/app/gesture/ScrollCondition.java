/*
 * A single yes-or-no query, isEnabled, for a condition to check.
 */
package app.gesture;

public interface ScrollCondition {
    boolean isEnabled();
}
