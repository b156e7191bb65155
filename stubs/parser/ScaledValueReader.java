/*
 * Stand-in for the number reader of the lottie copy bundled in the Pangle ad SDK (on no
 * reachable registry): reads a number, or the first number of an array, times the scale.
 */
package parser;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;

public final class ScaledValueReader {
    private ScaledValueReader() {
    }

    public static Object read(JsonReader reader, float scale) throws IOException {
        if (reader.peek() != JsonToken.BEGIN_ARRAY) {
            return (float) reader.nextDouble() * scale;
        }
        reader.beginArray();
        float value = (float) reader.nextDouble() * scale;
        while (reader.hasNext()) {
            reader.skipValue();
        }
        reader.endArray();
        return value;
    }
}
