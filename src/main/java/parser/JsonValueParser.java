/*
 * The caller gets an untyped Object back and must cast it to the type it expects.
 */
package parser;

import android.util.JsonReader;

import java.io.IOException;

/**
 * Reads one value from a JSON reader, scaling its sizes by scale.
 */
public interface JsonValueParser {
    Object parseLayer(JsonReader reader, float scale) throws IOException;
}
