/*
 * Bundles several unrelated helpers in one class that declares no fields. They cover media-format
 * helpers, an app-level preferences lookup, a timestamp saved and read back under one shared
 * preference key, and a queue factory. They also include a streaming JSON reader that builds a
 * text-layer document and a routine that splits a JSON array into fixed-size chunks. No method
 * calls another or relies on shared state, so they can be used in any order, and the two static
 * instances behave the same.
 */
package abtest.stats;

import arrays.IntArrays;

import config.ConfigTimeStore;

import app.functions.Function5;

import parser.JsonColors;
import parser.JsonValueParser;

import prefs.PrefsHolder;

import queue.QueueFactory;

import reading.ReaderParsers;
import reading.ReaderValueParser;

import ui.render.model.TextDocument;

import storage.PreferenceStore;

import stream.JsonStreamReader;
import stream.ReaderException;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.media.MediaFormat;
import android.util.JsonReader;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AbConfigAdapter implements JsonValueParser, ReaderValueParser, Function5, ConfigTimeStore, QueueFactory {
    /**
     * Both instances come from the no-argument constructor and hold no state, so either can serve
     * any caller.
     */
    public static final AbConfigAdapter sharedInstance = new AbConfigAdapter();
    public static final AbConfigAdapter fallbackInstance = new AbConfigAdapter();

    public AbConfigAdapter() {
    }

    /**
     * The three arguments are ignored, so the result matches the no-argument constructor.
     */
    public AbConfigAdapter(double x, double y, double z) {
    }

    /**
     * -1 marks an absent value: the key is left unset on the format rather than written as -1.
     */
    public static void putIntIfValid(MediaFormat format, String key, int value) {
        if (value != -1) {
            format.setInteger(key, value);
        }
    }

    public static SharedPreferences getAbTestPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("abtestcenter_switch_config", 32768);
    }

    /**
     * Keys follow list positions, so a two-element list yields csd-0 and csd-1; an element that is
     * not a byte array makes the cast throw ClassCastException.
     */
    public static void setCsdBuffers(MediaFormat format, List csdBuffers) {
        for (int i = 0; i < csdBuffers.size(); i++) {
            format.setByteBuffer("csd-" + i, ByteBuffer.wrap((byte[]) csdBuffers.get(i)));
        }
    }

    @Override
    public final Object parseAnimatedValue(JsonStreamReader animatedCurrentVal, float scale) throws ReaderException {
        return ReaderParsers.parse(animatedCurrentVal, scale);
    }

    /**
     * Each call returns a fresh, empty deque, so callers never share a queue.
     */
    @Override
    public final Object createQueue() {
        return new ArrayDeque();
    }

    @Override
    public final void onReset() {
    }

    /**
     * Stores the current wall-clock time in milliseconds and commits it at once, under the same
     * key that getControlConfigTime reads.
     */
    @Override
    public final void saveControlConfigTime(Context context) {
        PreferenceStore store = PrefsHolder.getInstance(context).preferences;
        store.putLong("ad_sdk_mopub_control_cfg_save_time", System.currentTimeMillis());
        store.commit();
    }

    @Override
    public final long getControlConfigTime(Context context) {
        // Returns -1 while no time has been saved.
        return PrefsHolder.getInstance(context).preferences.getLong("ad_sdk_mopub_control_cfg_save_time", -1L);
    }

    /**
     * Reads one JSON object key by key. Only ps and sz are multiplied by compScale, while font
     * size, stroke width and line metrics keep their raw values. Unknown keys are skipped, and a
     * missing key keeps its default, e.g. justification 3 and the of flag true.
     */
    @Override
    public final Object parseLayer(JsonReader jsonReader, float compScale) throws IOException {
        String fontFamily = null;
        String text = null;
        PointF position = null;
        PointF size = null;
        int justification = 3;
        float lineHeight = 0.0f;
        float lineSpacing = 0.0f;
        int fillColor = 0;
        int strokeColor = 0;
        float fontSize = 0.0f;
        float strokeWidth = 0.0f;
        boolean flag = true;
        int tracking = 0;
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            switch (name) {
                case "ps":
                    // Only the first two numbers are read; endArray then requires the array to
                    // close, so a longer array fails.
                    jsonReader.beginArray();
                    position = new PointF((float) jsonReader.nextDouble() * compScale, (float) jsonReader.nextDouble() * compScale);
                    jsonReader.endArray();
                    break;
                case "j":
                    int justificationInt = jsonReader.nextInt();
                    // Values 0 to 2 index the array from IntArrays.sequence(3); anything else,
                    // such as -1 or 5, falls back to 3.
                    if (justificationInt <= 2 && justificationInt >= 0) {
                        justification = IntArrays.sequence(3)[justificationInt];
                    } else {
                        justification = 3;
                    }
                    break;
                case "lh":
                    lineHeight = (float) jsonReader.nextDouble();
                    break;
                case "ls":
                    lineSpacing = (float) jsonReader.nextDouble();
                    break;
                case "sz":
                    jsonReader.beginArray();
                    size = new PointF((float) jsonReader.nextDouble() * compScale, (float) jsonReader.nextDouble() * compScale);
                    jsonReader.endArray();
                    break;
                case "sc":
                    strokeColor = JsonColors.readColor(jsonReader);
                    break;
                case "s":
                    fontSize = (float) jsonReader.nextDouble();
                    break;
                case "sw":
                    strokeWidth = (float) jsonReader.nextDouble();
                    break;
                case "f":
                    fontFamily = jsonReader.nextString();
                    break;
                case "t":
                    text = jsonReader.nextString();
                    break;
                case "tr":
                    tracking = jsonReader.nextInt();
                    break;
                case "of":
                    flag = jsonReader.nextBoolean();
                    break;
                case "fc":
                    fillColor = JsonColors.readColor(jsonReader);
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        return new TextDocument(text, fontFamily, fontSize, justification, tracking, lineHeight, lineSpacing, fillColor, strokeColor, strokeWidth, flag, position, size);
    }

    @Override
    public final int getTypeId() {
        return 8;
    }

    /**
     * Expects params[0] as JSON array text and params[1] as the chunk size, and does not read
     * json. With five objects and size 2 the result is
     * [{$chunk:[o0,o1]},{$chunk:[o2,o3]},{$chunk:[o4]}]. Any other param count returns null.
     */
    @Override
    public final Object pickFromArray(JSONObject json, Object[] params) {
        if (params != null && params.length == 2) {
            String rawJson = String.valueOf(params[0]);
            JSONArray result = new JSONArray();

            try {
                JSONArray array = new JSONArray(rawJson);
                int chunkSize = Integer.parseInt(String.valueOf(params[1]));

                // A size of zero or less skips the loop and yields an empty array.
                for (int i = 0; chunkSize > 0 && i < array.length(); i += chunkSize) {
                    JSONObject chunkWrapper = new JSONObject();
                    JSONArray chunk = new JSONArray();
                    for (int j = 0; j < chunkSize; j++) {
                        int idx = i + j;
                        // Ends the last chunk early when fewer than chunkSize elements remain.
                        if (idx >= array.length()) {
                            break;
                        }
                        chunk.put(array.optJSONObject(idx));
                    }
                    chunkWrapper.put("$chunk", chunk);
                    result.put(chunkWrapper);
                }
            } catch (Throwable ignored) {
            }
            return result;
        }
        return null;
    }

}
