/*
 * Parsers reach the wrapped JsonReader through the public reader field and advance it themselves.
 */
package stream;

import android.util.JsonReader;

import java.io.Reader;

/**
 * The JSON stream that value parsers read animated values from.
 */
public final class JsonStreamReader {
    public final JsonReader reader;

    public JsonStreamReader(Reader in) {
        reader = new JsonReader(in);
    }
}
