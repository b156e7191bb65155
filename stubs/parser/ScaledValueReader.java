/*
 * Stand-in for the number reader of the lottie copy bundled in the Pangle ad SDK (on no
 * reachable registry): reads a number, or the first number of an array, times the scale.
 */
package parser;

import android.util.JsonReader;

import java.io.IOException;

import reading.ReaderParsers;

public final class ScaledValueReader {
    private ScaledValueReader() {
    }

    public static Object read(JsonReader reader, float scale) throws IOException {
        return ReaderParsers.read(reader, scale);
    }
}
