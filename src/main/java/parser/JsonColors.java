/*
 * Reads an array of numbers into an ARGB int. Missing colour components stay 0, and with fewer
 * than four numbers the alpha is opaque.
 */
package parser;

import android.graphics.Color;
import android.util.JsonReader;

import java.io.IOException;

/**
 * Colours written in JSON as [r, g, b] or [r, g, b, a]: components in 0..1, or in 0..255 when
 * any of them is above 1.
 */
public final class JsonColors {
    private JsonColors() {
    }

    public static int readColor(JsonReader reader) throws IOException {
        double[] c = {0, 0, 0, 1};
        reader.beginArray();
        int n = 0;
        while (reader.hasNext()) {
            double v = reader.nextDouble();
            if (n < 4) {
                c[n] = v;
            }
            n++;
        }
        reader.endArray();
        // For example, [0.5, 1, 0] is read on the 0..1 scale and gives red 127 (truncated), green
        // 255 and blue 0, while [128, 64, 0] is kept as it is.
        double unit = c[0] > 1 || c[1] > 1 || c[2] > 1 || c[3] > 1 ? 1 : 255;
        return Color.argb(n < 4 ? 255 : (int) (c[3] * unit), (int) (c[0] * unit), (int) (c[1] * unit), (int) (c[2] * unit));
    }
}
