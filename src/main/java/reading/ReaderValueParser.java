/*
 * Callers receive an untyped Object and must cast it; failures come out as ReaderException.
 */
package reading;

import stream.JsonStreamReader;
import stream.ReaderException;

/**
 * Reads one animated value, scaling it by scale.
 */
public interface ReaderValueParser {
    Object parseAnimatedValue(JsonStreamReader reader, float scale) throws ReaderException;
}
