/*
 * Serialises the whole object in memory and writes it out in one go.
 */
package storage;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes a JSON object to a file.
 */
public final class JsonFileWriter {

    private JsonFileWriter() {
    }

    /**
     * Saves json as UTF-8 text to dir/name, creating dir, and returns the file's path; null when it
     * can't be written.
     */
    public static String saveJsonFile(File dir, String name, JSONObject json) {
        File file = new File(dir, name);
        // A missing folder is created first. If the path exists as a file, or the folder cannot be
        // made, nothing is written.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // An existing file with the same name is overwritten from the start.
            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
            return file.getAbsolutePath();
        } catch (IOException e) {
            // A write that fails midway leaves no partial file behind.
            file.delete();
            return null;
        }
    }
}
