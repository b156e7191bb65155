/*
 * parse is the entry point for a JsonStreamReader, and read does the work on the raw reader.
 */
package reading;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;

import stream.JsonStreamReader;
import stream.ReaderException;

/**
 * Animated values: a number, or an array whose first number is the value, times scale.
 */
public final class ReaderParsers {
    private ReaderParsers() {
    }

    public static Float parse(JsonStreamReader stream, float scale) throws ReaderException {
        try {
            return read(stream.reader, scale);
        } catch (Exception e) {
            throw new ReaderException("Unreadable value", e);
        }
    }

    public static float read(JsonReader reader, float scale) throws IOException {
        if (reader.peek() != JsonToken.BEGIN_ARRAY) {
            return (float) reader.nextDouble() * scale;
        }
        reader.beginArray();
        // An empty array fails here because there is no first number. With [2, 5] and scale 3 the
        // result is 6, and the 5 is skipped.
        float value = (float) reader.nextDouble() * scale;
        while (reader.hasNext()) {
            reader.skipValue();
        }
        reader.endArray();
        return value;
    }
}
