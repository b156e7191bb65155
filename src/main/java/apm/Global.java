/*
 * Static state shared across the crash reporter. context is volatile, so a value set on one thread
 * is seen by others. config is a single instance whose prepare() does nothing.
 */
package apm;

import android.content.Context;

/**
 * The crash reporter's shared state: the application context and its configuration.
 */
public final class Global {

    public static volatile Context context;

    public static final Config config = new Config();

    private Global() {
    }

    public static final class Config {
        /**
         * Called before each upload. The configuration is the built-in one (the upload address is
         * named at each call), so there is nothing to load.
         */
        public void prepare() {
        }
    }
}
