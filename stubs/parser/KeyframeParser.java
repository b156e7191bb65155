/*
 * Stand-in for the keyframe parser of the lottie copy bundled in the Pangle ad SDK (on no
 * reachable registry; its own Lottie counterpart reads another JSON reader and is not public).
 * Reads one keyframe into Lottie's Keyframe: an animated one is an object with "t" (start
 * frame), "s" (start value), "e" (end value) and "h" (hold); a static one is just the value.
 */
package parser;

import android.util.JsonReader;

import com.airbnb.lottie.value.Keyframe;
import com.bytedance.adsdk.lottie.l1ll11lI1Il_2;

import java.io.IOException;

import parsers.ValueParser;

public final class KeyframeParser {
    private KeyframeParser() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Keyframe parse(JsonReader reader, l1ll11lI1Il_2 composition, float scale,
            ValueParser valueParser, boolean animated, boolean multiDimensional) throws IOException {
        if (!animated) {
            return new Keyframe(valueParser.parsePoint(reader, scale));
        }
        float startFrame = 0f;
        Object startValue = null;
        Object endValue = null;
        boolean hold = false;
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "t":
                    startFrame = (float) reader.nextDouble();
                    break;
                case "s":
                    startValue = valueParser.parsePoint(reader, scale);
                    break;
                case "e":
                    endValue = valueParser.parsePoint(reader, scale);
                    break;
                case "h":
                    hold = reader.nextInt() == 1;
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        if (hold) {
            endValue = startValue;
        }
        // The easing keys "o" and "i" are skipped, and the composition and multiDimensional go
        // unused, so the keyframe has no interpolator or composition; Lottie's own parser builds
        // both.
        return new Keyframe(null, startValue, endValue, null, startFrame, null);
    }
}
