/*
 * One shared instance; current starts as INSTANCE and, being public and non-final, can be
 * reassigned.
 */
package constants;

/**
 * The ad SDK's constants holder; current is the one in use.
 */
public final class AppConstants {
    public static final AppConstants INSTANCE = new AppConstants();
    public static AppConstants current = INSTANCE;

    private AppConstants() {
    }
}
