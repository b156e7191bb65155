/*
 * Accepts either JSON form and multiplies both coordinates by scale, so [2, 3] with scale 1.5
 * gives (3, 4.5). The reader must sit on an array or object; any other token makes beginObject
 * throw.
 */
package app.util2;

import android.graphics.PointF;
import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;

/**
 * Reads a point written as [x, y] or {"x": .., "y": ..}, scaled.
 */
public final class PointJsonParser {
    private PointJsonParser() {
    }

    public static PointF decodeValue(JsonReader reader, float scale) throws IOException {
        float x = 0f;
        float y = 0f;
        if (reader.peek() == JsonToken.BEGIN_ARRAY) {
            reader.beginArray();
            x = (float) reader.nextDouble();
            y = (float) reader.nextDouble();
            // Entries after the first two are skipped, so [1, 2, 9] reads as (1, 2).
            while (reader.hasNext()) {
                reader.skipValue();
            }
            reader.endArray();
        } else {
            reader.beginObject();
            // Unknown keys are skipped, a missing x or y stays 0, and a repeated key keeps its
            // last value.
            while (reader.hasNext()) {
                String name = reader.nextName();
                if ("x".equals(name)) {
                    x = (float) reader.nextDouble();
                } else if ("y".equals(name)) {
                    y = (float) reader.nextDouble();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        }
        return new PointF(x * scale, y * scale);
    }
}
