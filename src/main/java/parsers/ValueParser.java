/*
 * The result is an untyped Object that the caller has to cast.
 */
package parsers;

import android.util.JsonReader;

import java.io.IOException;

/** Reads a point from JSON, scaled. */
public interface ValueParser {
    Object parsePoint(JsonReader reader, float scale) throws IOException;
}
