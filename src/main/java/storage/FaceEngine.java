/*
 * getFilesDir is the app's internal storage, so the folder is there without external-storage
 * checks.
 */
package storage;

import android.content.Context;

import java.io.File;

/**
 * Where the crash reporter keeps its files.
 */
public final class FaceEngine {

    private FaceEngine() {
    }

    /** The app's private files folder. */
    public static File getDir(Context context) {
        return context.getFilesDir();
    }
}
