/*
 * Implementations answer one yes-or-no condition through isCheck.
 */
package check;

/**
 * One dilute check of a DiluteSource.
 */
public interface DiluteCheck {
    boolean isCheck();
}
