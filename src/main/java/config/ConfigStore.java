/*
 * Stores strings in per-key files under the app's files folder, each with an expiry time. save
 * writes the expiry, the key and the value; get reads them back and returns the value only while
 * the expiry lies in the future. Call open before either, since it makes sure the folder exists.
 */
package config;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The AB server's error messages, kept under their request URL for the cache time (in seconds)
 * the server gave: while one is kept, that request is not sent again. One file a URL, in the
 * app's files folder.
 */
public final class ConfigStore {
    private final File dir;

    private ConfigStore(File dir) {
        this.dir = dir;
    }

    public static ConfigStore open(Context context) throws FileNotFoundException {
        File dir = new File(context.getFilesDir(), "abtest_config_store");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new FileNotFoundException(dir.getPath());
        }
        return new ConfigStore(dir);
    }

    private File file(String key) {
        // Names the file by the key's hash in hex, so two keys with the same hash share one file.
        return new File(dir, Integer.toHexString(key.hashCode()));
    }

    /** The message kept under key, or null when there is none or its time is up. */
    public String get(String key) {
        try {
            String[] parts = new String(Files.readAllBytes(file(key).toPath()), StandardCharsets.UTF_8)
                    .split("\n", 3);
            // The stored key must match, which keeps a key with the same hash from reading the
            // other's value; the split limit of 3 keeps any newlines inside the value.
            if (parts.length == 3 && parts[1].equals(key)
                    && System.currentTimeMillis() < Long.parseLong(parts[0])) {
                return parts[2];
            }
        } catch (IOException | RuntimeException ignored) {
        }
        // Missing files, expired entries and bad expiry numbers all end here; expired files stay
        // on disk.
        return null;
    }

    public void save(int cacheTime, String key, String value) {
        // The long multiply avoids int overflow: cacheTime 300 gives an expiry 300000 ms from now,
        // and 0 or less makes get miss at once.
        long expiry = System.currentTimeMillis() + cacheTime * 1000L;
        // A failed write is ignored, so that request is then not held back.
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write((expiry + "\n" + key + "\n" + value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }
}
